/*
 * Written in the form the aidl tool generates from:
 *   package com.obtalix.common.service;
 *   interface StrongService { void startService(); void stopService(); }
 */
package com.obtalix.common.service;

/**
 * Keep-alive interface between MainService and WardService: each service returns a Stub from
 * onBind whose startService/stopService start or stop the other service.
 */
public interface StrongService extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.obtalix.common.service.StrongService {
        /**
         * Interface token: each Proxy call writes it first and onTransact checks it, so both sides
         * must use this same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.obtalix.common.service.StrongService";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this binder as the local implementation, so queryLocalInterface in the
            // same process returns it and calls skip the parcels.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.obtalix.common.service.StrongService interface,
         * generating a proxy if needed.
         */
        public static com.obtalix.common.service.StrongService asInterface(android.os.IBinder obj) {
            // A null binder gives null rather than a proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // In the same process this finds the Stub itself and its methods run directly; from
            // another process it is null and a Proxy wraps the binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.obtalix.common.service.StrongService))) {
                return ((com.obtalix.common.service.StrongService) iin);
            }
            return new com.obtalix.common.service.StrongService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // A descriptor query is answered with the token, with no interface check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_startService: {
                    // enforceInterface throws SecurityException when the caller's token differs,
                    // so a call meant for another interface never reaches startService.
                    data.enforceInterface(descriptor);
                    this.startService();
                    // Marks success in the reply; the Proxy's readException reads this mark.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopService: {
                    data.enforceInterface(descriptor);
                    this.stopService();
                    reply.writeNoException();
                    return true;
                }
                // Codes this interface does not define go to Binder's own handling.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side across processes: each method packs the token into a parcel, sends the
         * matching code through the remote binder and waits for the reply.
         */
        private static class Proxy implements com.obtalix.common.service.StrongService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void startService() throws android.os.RemoteException {
                // Both parcels come from the pool and go back in finally, even when transact or
                // readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call two-way, so it blocks until the other side's
                    // startService returns.
                    mRemote.transact(Stub.TRANSACTION_startService, _data, _reply, 0);
                    // Rethrows here any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopService() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION: startService is that value
         * plus 0, stopService plus 1; Proxy and onTransact both read these constants, so they stay
         * in step.
         */
        static final int TRANSACTION_startService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_stopService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * Called through a Proxy, this throws RemoteException, such as DeadObjectException when the
     * other process has died.
     */
    public void startService() throws android.os.RemoteException;

    public void stopService() throws android.os.RemoteException;
}
