// Stand-in for the cloud API used by the tests (ipurayams HTTP API, in memory): its state.
package com.obtalix.stubs.cloud;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cloud API used by the tests: the in-memory state behind {@link CloudApiServer}.
 * It holds only what the app (or a test) puts in: users, tickets, SMS codes, families with their
 * rooms and members, devices with their sub-devices and shares, scenes, alarm platforms with their
 * sensors and messages, SMS orders, published app and firmware versions, and EZVIZ cameras.
 * Model fields are public so a test can read or adjust them; the methods below seed and look up.
 * All access is synchronized on this object (the server takes the same lock per request).
 */
public class CloudStore {

    public static class User {
        public String phone, countryCode, password, name, email = "", pushId = "", ezToken;
        public int userCode, messageStatus, smsQuantity;
    }

    public static class Family {
        public int id;
        public String name, location = "", ownerPhone;
        public final List<Room> rooms = new ArrayList<>();
        public final List<Member> members = new ArrayList<>();

        public Room room(int roomId) {
            for (Room r : rooms) if (r.id == roomId) return r;
            return null;
        }

        public Member member(String phone) {
            for (Member m : members) if (m.phone.equals(phone)) return m;
            return null;
        }
    }

    public static class Room {
        public int id, familyId;
        public String name;
    }

    /** accessLevel 2 = administrator (the creator), 0 = co-administrator added by phone. */
    public static class Member {
        public String phone, name;
        public int accessLevel;
    }

    /** A gateway / Wi-Fi device / camera; familyId 0 when added through the old per-device API. */
    public static class Device {
        public int id, familyId, roomId, online;
        public String code, name, type, password = "", ownerPhone;
        public long addTime;
        public final List<SubDevice> subs = new ArrayList<>();
        public final List<Share> shares = new ArrayList<>();

        public SubDevice sub(String code) {
            for (SubDevice s : subs) if (s.code.equals(code)) return s;
            return null;
        }

        public Share share(String phone) {
            for (Share s : shares) if (s.phone.equals(phone)) return s;
            return null;
        }
    }

    public static class SubDevice {
        public int id, roomId, locationId;
        public String code, name, type = "", kind = "", data = "", state = "0";
    }

    /** isactive "0" pending, "1" accepted, "2" refused; sendMessage "1" = the receiver gets SMS. */
    public static class Share {
        public String phone, sendMessage = "0", isactive = "0";
        public long time;
    }

    public static class Location {
        public int id;
        public String name;
    }

    public static class Scene {
        public int id, familyId, sceneId, imageId, isActive, runs;
        public String code, name, payload = "";
        public long added, updated;
    }

    public static class AlarmPlatform {
        public int id;
        public String serial, name, des, category, ownerPhone, electricQuantity = "";
        public final String[] phones = new String[5];
        public long addTime, expires;
        public final List<AlarmSensor> sensors = new ArrayList<>();
    }

    public static class AlarmSensor {
        public String code, name = "", des = "";
    }

    public static class AlarmMessage {
        public int id;
        public String serial, ownerPhone, phone, text;
        public long time;
        public boolean smsSent;
    }

    public static class Verification {
        public String requestId, phone, code, token;
        public boolean checked;
    }

    public static class Order {
        public String orderNo, phone, amount;
        public int quantity;
        public boolean paid;
    }

    public static class Release {
        public int version;
        public String name, url, description = "", md5 = "";
    }

    private final SecureRandom random = new SecureRandom();
    private int seq = 1;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tickets = new LinkedHashMap<>();          // ticket -> phone
    final Map<String, Verification> verifications = new LinkedHashMap<>();
    final Map<String, String> lastCodes = new LinkedHashMap<>();        // phone -> last SMS code
    final Map<Integer, Family> families = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final Map<String, List<Location>> locations = new LinkedHashMap<>(); // phone -> locations
    final Map<String, Scene> scenes = new LinkedHashMap<>();
    final Map<String, AlarmPlatform> alarms = new LinkedHashMap<>();
    final List<AlarmMessage> messages = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, Release> firmware = new LinkedHashMap<>();        // fw type -> newest image
    final Map<String, String> cameras = new LinkedHashMap<>();          // EZVIZ serial -> verify code
    Release app;
    double smsPrice = 0.1;

    int nextId() {
        return seq++;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** "86-13800000000" -> "13800000000"; a bare number is returned as is. */
    static String phoneOf(String account) {
        if (account == null) return "";
        int i = account.indexOf('-');
        return i >= 0 ? account.substring(i + 1) : account;
    }

    static String countryOf(String account) {
        if (account == null) return "";
        int i = account.indexOf('-');
        return i > 0 ? account.substring(0, i) : "";
    }

    /** The user an account "cc-phone" names; a country code given on both sides must agree. */
    synchronized User userByAccount(String account) {
        User u = users.get(phoneOf(account));
        String cc = countryOf(account);
        if (u != null && !cc.isEmpty() && !u.countryCode.isEmpty() && !cc.equals(u.countryCode)) return null;
        return u;
    }

    synchronized User userByTicket(String ticket) {
        String phone = ticket == null ? null : tickets.get(ticket);
        return phone == null ? null : users.get(phone);
    }

    /** One session per user: a new login makes the older ticket unknown. */
    synchronized String newTicket(User u) {
        expireTickets(u.phone);
        String t = hex(16);
        tickets.put(t, u.phone);
        return t;
    }

    /** A six-digit code "sent by SMS" to the account's phone, kept under a new request id. */
    synchronized Verification newVerification(String account) {
        Verification v = new Verification();
        v.requestId = hex(8);
        v.phone = phoneOf(account);
        v.code = String.format("%06d", random.nextInt(1000000));
        verifications.put(v.requestId, v);
        lastCodes.put(v.phone, v.code);
        return v;
    }

    synchronized Family familyOf(User u, String familyId) {
        Family f = families.get(toInt(familyId, -1));
        return f != null && f.member(u.phone) != null ? f : null;
    }

    synchronized Device device(User u, String code) {
        Device d = devices.get(code == null ? "" : code);
        return d != null && canUse(u, d) ? d : null;
    }

    boolean canUse(User u, Device d) {
        if (d.ownerPhone.equals(u.phone)) return true;
        Family f = families.get(d.familyId);
        if (f != null && f.member(u.phone) != null) return true;
        Share s = d.share(u.phone);
        return s != null && "1".equals(s.isactive);
    }

    /** Removes a sub-device code from whichever device holds it (a sub-device pairs with one gateway). */
    void unpair(String subCode) {
        for (Device d : devices.values()) d.subs.remove(d.sub(subCode));
    }

    /** Name of the fixed first location (id 0), which every sub-device is in. */
    public static final String ALL_LOCATIONS = "All";

    /** The user's own locations (rooms of the per-gateway model), without the fixed first one. */
    public synchronized List<Location> locationsOf(String phone) {
        List<Location> l = locations.get(phone);
        if (l == null) locations.put(phone, l = new ArrayList<>());
        return l;
    }

    static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    // ------------------------------------------------------------------ seeding / reading for tests

    /** A registered user with country code 86 and the phone as name. */
    public synchronized User addUser(String phone, String password) {
        return addUser("86", phone, password, phone, "");
    }

    public synchronized User addUser(String countryCode, String phone, String password, String name, String email) {
        User u = new User();
        u.countryCode = countryCode == null ? "" : countryCode;
        u.phone = phone;
        u.password = password;
        u.name = name;
        u.email = email == null ? "" : email;
        u.userCode = 10000 + nextId();
        users.put(phone, u);
        return u;
    }

    public synchronized User user(String phone) {
        return users.get(phone);
    }

    /** The ticket the user's last login got, or null. */
    public synchronized String ticketOf(String phone) {
        for (Map.Entry<String, String> e : tickets.entrySet()) if (e.getValue().equals(phone)) return e.getKey();
        return null;
    }

    /** Makes the user's ticket unknown, so the next ticketed call answers "session expired". */
    public synchronized void expireTickets(String phone) {
        tickets.values().removeIf(phone::equals);
    }

    /** The last verification code sent to this phone (what the user reads in the SMS), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The families the user owns or is a member of. */
    public synchronized List<Family> families(String phone) {
        List<Family> l = new ArrayList<>();
        for (Family f : families.values()) if (f.member(phone) != null) l.add(f);
        return l;
    }

    public synchronized Family family(int id) {
        return families.get(id);
    }

    public synchronized Family addFamily(String ownerPhone, String name, String... rooms) {
        Family f = new Family();
        f.id = nextId();
        f.name = name;
        f.ownerPhone = ownerPhone;
        Member m = new Member();
        m.phone = ownerPhone;
        User u = users.get(ownerPhone);
        m.name = u != null ? u.name : ownerPhone;
        m.accessLevel = 2;
        f.members.add(m);
        for (String r : rooms) addRoom(f, r);
        families.put(f.id, f);
        return f;
    }

    synchronized Room addRoom(Family f, String name) {
        Room r = new Room();
        r.id = nextId();
        r.familyId = f.id;
        r.name = name;
        f.rooms.add(r);
        return r;
    }

    /** A device owned by ownerPhone; familyId 0 = not in a family (old per-device list). */
    public synchronized Device addDevice(String ownerPhone, int familyId, int roomId, String code, String type, String name) {
        Device d = new Device();
        d.id = nextId();
        d.ownerPhone = ownerPhone;
        d.familyId = familyId;
        d.roomId = roomId;
        d.code = code;
        d.type = type == null ? "" : type;
        d.name = name;
        d.addTime = System.currentTimeMillis();
        devices.put(code, d);
        return d;
    }

    public synchronized SubDevice addSubDevice(String deviceCode, String code, String type, String kind, String name) {
        unpair(code);
        SubDevice s = new SubDevice();
        s.id = nextId();
        s.code = code;
        s.type = type == null ? "" : type;
        s.kind = kind == null ? "" : kind;
        s.name = name;
        Device d = devices.get(deviceCode);
        s.roomId = d.roomId;
        d.subs.add(s);
        return s;
    }

    public synchronized Device device(String code) {
        return devices.get(code);
    }

    /** A location (room) of the per-gateway model for this user. */
    public synchronized Location addLocation(String phone, String name) {
        Location loc = new Location();
        loc.id = nextId();
        loc.name = name;
        locationsOf(phone).add(loc);
        return loc;
    }

    /** The device's owner shares it with phone; isactive "0" pending, "1" accepted, "2" refused. */
    public synchronized Share addShare(String deviceCode, String phone, String isactive) {
        Device d = devices.get(deviceCode);
        Share s = d.share(phone);
        if (s == null) {
            d.shares.add(s = new Share());
            s.phone = phone;
        }
        s.isactive = isactive;
        s.time = System.currentTimeMillis();
        return s;
    }

    public synchronized List<Scene> scenes(int familyId) {
        List<Scene> l = new ArrayList<>();
        for (Scene s : scenes.values()) if (s.familyId == familyId) l.add(s);
        return l;
    }

    public synchronized Scene scene(String sceneCode) {
        return scenes.get(sceneCode);
    }

    /** A family scene: sceneId 1..5 a preset tile, 0 a scene of the user's own; payload as the app sends it. */
    public synchronized Scene addScene(int familyId, int sceneId, String name, int imageId, String payload) {
        Scene x = new Scene();
        x.id = nextId();
        x.code = "SC" + x.id + hex(4);
        x.familyId = familyId;
        x.sceneId = sceneId;
        x.name = name;
        x.imageId = imageId;
        x.payload = payload == null ? "" : payload;
        x.added = x.updated = System.currentTimeMillis();
        scenes.put(x.code, x);
        return x;
    }

    /** An alarm platform with its ten sensors; category "3" e501, "4" e500, "5" us506. */
    public synchronized AlarmPlatform addAlarmPlatform(String ownerPhone, String serial, String name, String category) {
        AlarmPlatform a = new AlarmPlatform();
        a.id = nextId();
        a.serial = serial;
        a.name = name;
        a.des = "";
        a.category = category;
        a.ownerPhone = ownerPhone;
        a.addTime = System.currentTimeMillis();
        a.expires = a.addTime + 365L * 24 * 3600 * 1000;
        for (int i = 0; i < 5; i++) a.phones[i] = "";
        for (int i = 1; i <= 10; i++) {
            AlarmSensor s = new AlarmSensor();
            s.code = serial + "-" + i;
            a.sensors.add(s);
        }
        alarms.put(serial, a);
        return a;
    }

    public synchronized AlarmPlatform alarm(String serial) {
        return alarms.get(serial);
    }

    /**
     * The platform reports an alarm: a message for its owner, texted to the platform's first phone
     * when the owner has SMS quota left (one SMS per alarm).
     */
    public synchronized AlarmMessage addAlarmMessage(String serial, String text) {
        AlarmPlatform a = alarms.get(serial);
        AlarmMessage m = new AlarmMessage();
        m.id = nextId();
        m.serial = serial;
        m.ownerPhone = a.ownerPhone;
        m.phone = a.phones[0];
        m.text = text;
        m.time = System.currentTimeMillis();
        User u = users.get(a.ownerPhone);
        if (u != null && u.smsQuantity > 0) {
            u.smsQuantity--;
            m.smsSent = true;
        }
        messages.add(m);
        return m;
    }

    public synchronized List<AlarmMessage> messages(String ownerPhone) {
        List<AlarmMessage> l = new ArrayList<>();
        for (AlarmMessage m : messages) if (m.ownerPhone.equals(ownerPhone)) l.add(m);
        return l;
    }

    /** Price of one alarm SMS in yuan (0.1 unless set). */
    public synchronized void setSmsPrice(double price) {
        smsPrice = price;
    }

    public synchronized Order lastOrder(String phone) {
        for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).phone.equals(phone)) return orders.get(i);
        return null;
    }

    /** The payment provider confirmed the order: its SMS are added to the user's quota once. */
    public synchronized boolean markPaid(String orderNo) {
        for (Order o : orders) {
            if (o.orderNo.equals(orderNo) && !o.paid) {
                o.paid = true;
                users.get(o.phone).smsQuantity += o.quantity;
                return true;
            }
        }
        return false;
    }

    /** Publishes the newest app build; url is without "http://" (the app prefixes it). */
    public synchronized void setAppVersion(int versionCode, String versionName, String url, String description) {
        app = new Release();
        app.version = versionCode;
        app.name = versionName;
        app.url = url;
        app.description = description == null ? "" : description;
    }

    /** Publishes the newest firmware for a device firmware type (SwitchType.getFwSwitchType). */
    public synchronized void setFirmware(String fwType, int version, String url) {
        Release r = new Release();
        r.version = version;
        r.name = fwType + "_v" + version;
        r.url = url;
        firmware.put(fwType, r);
    }

    /** An EZVIZ camera known to the camera cloud, with the verify code on its label. */
    public synchronized void registerCamera(String serial, String validateCode) {
        cameras.put(serial, validateCode);
    }
}
