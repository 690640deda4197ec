/*
 * Stand-in for ResideMenu (com.special.ResideMenu, not served by any registry): a side menu that
 * lies under the activity's screen. attachToActivity moves the activity's view tree into this
 * layout, on top of a background picture and a left and a right column of ResideMenuItems.
 * openMenu shrinks the screen (to setScaleValue) toward the other side so the chosen column shows;
 * closeMenu brings the screen back. A tap on the shrunk screen closes the menu; a horizontal swipe
 * opens the column on the side it comes from, unless that direction is disabled or the column is
 * empty. The OnMenuListener hears every open and close.
 */
package com.special.ResideMenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.HashSet;
import java.util.Set;

public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;

    public static final int DIRECTION_RIGHT = 1;

    private static final long ANIMATION_TIME = 250;

    public interface OnMenuListener {

        void openMenu();

        void closeMenu();
    }

    private final ImageView backgroundView;

    private final ScrollView leftScroll;

    private final ScrollView rightScroll;

    private final LinearLayout leftMenu;

    private final LinearLayout rightMenu;

    private View screen;

    private OnMenuListener menuListener;

    private float scaleValue = 0.5f;

    private boolean opened;

    private final Set<Integer> disabledSwipeDirections = new HashSet<>();

    private final int touchSlop;

    private float downX;

    private float downY;

    /** Set while a gesture is taken by the menu itself (closing tap or opening swipe). */
    private boolean gestureTaken;

    /** Set when the gesture began on the shrunk screen: it closes the menu when it ends. */
    private boolean tapToClose;

    public ResideMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        backgroundView = new ImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        int menuWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * (1 - scaleValue));
        leftMenu = newColumn(context);
        leftScroll = newScroll(context, leftMenu);
        addView(leftScroll, new LayoutParams(menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        rightMenu = newColumn(context);
        rightScroll = newScroll(context, rightMenu);
        addView(rightScroll, new LayoutParams(menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private static LinearLayout newColumn(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        return column;
    }

    private static ScrollView newScroll(Context context, LinearLayout column) {
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column);
        scroll.setVisibility(GONE);
        return scroll;
    }

    /** Puts this menu under the activity's whole view tree. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        screen = decor.getChildAt(0);
        decor.removeView(screen);
        addView(screen, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The picture shown behind the menu columns. */
    public void setBackground(int imageResource) {
        backgroundView.setImageResource(imageResource);
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /** The size of the screen, as a fraction, while the menu is open. */
    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
        int menuWidth = (int) (getResources().getDisplayMetrics().widthPixels * (1 - scaleValue));
        leftScroll.getLayoutParams().width = menuWidth;
        rightScroll.getLayoutParams().width = menuWidth;
        requestLayout();
    }

    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        (direction == DIRECTION_LEFT ? leftMenu : rightMenu).addView(menuItem);
    }

    /** Stops a swipe from opening the menu of the given direction; openMenu still opens it. */
    public void setSwipeDirectionDisable(int direction) {
        disabledSwipeDirections.add(direction);
    }

    public boolean isOpened() {
        return opened;
    }

    public void openMenu(int direction) {
        if (screen == null) {
            return;
        }
        boolean right = direction == DIRECTION_RIGHT;
        leftScroll.setVisibility(right ? GONE : VISIBLE);
        rightScroll.setVisibility(right ? VISIBLE : GONE);
        screen.setPivotX(right ? 0 : screen.getWidth());
        screen.setPivotY(screen.getHeight() / 2f);
        screen.animate().cancel();
        screen.animate().scaleX(scaleValue).scaleY(scaleValue).setDuration(ANIMATION_TIME)
                .setListener(null).start();
        opened = true;
        if (menuListener != null) {
            menuListener.openMenu();
        }
    }

    public void closeMenu() {
        if (screen == null || !opened) {
            return;
        }
        opened = false;
        screen.animate().cancel();
        screen.animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_TIME)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!opened) {
                            leftScroll.setVisibility(GONE);
                            rightScroll.setVisibility(GONE);
                        }
                    }
                }).start();
        if (menuListener != null) {
            menuListener.closeMenu();
        }
    }

    /** Whether (x, y) falls on the screen as it is drawn now (shrunk or not). */
    private boolean isOnScreen(float x, float y) {
        float left = screen.getLeft() + screen.getPivotX() * (1 - screen.getScaleX());
        float top = screen.getTop() + screen.getPivotY() * (1 - screen.getScaleY());
        return x >= left && x < left + screen.getWidth() * screen.getScaleX()
                && y >= top && y < top + screen.getHeight() * screen.getScaleY();
    }

    private boolean canSwipeOpen(int direction) {
        LinearLayout column = direction == DIRECTION_LEFT ? leftMenu : rightMenu;
        return !disabledSwipeDirections.contains(direction) && column.getChildCount() > 0;
    }

    /** Opens a column when ev ends a horizontal swipe long enough; returns whether it did. */
    private boolean swipeOpens(MotionEvent ev) {
        if (opened) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = Math.abs(ev.getY() - downY);
        // Swiping left uncovers the right column, swiping right the left one.
        int direction = dx < 0 ? DIRECTION_RIGHT : DIRECTION_LEFT;
        if (Math.abs(dx) > touchSlop * 3 && Math.abs(dx) > dy * 2 && canSwipeOpen(direction)) {
            gestureTaken = true;
            openMenu(direction);
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (screen == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tapToClose = opened && isOnScreen(downX, downY);
                gestureTaken = tapToClose;
                return gestureTaken;
            case MotionEvent.ACTION_MOVE:
                if (!gestureTaken && swipeOpens(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (screen != null && !gestureTaken) {
            // No view under the finger took the touch: follow it for a swipe.
            if (action == MotionEvent.ACTION_DOWN) {
                return !opened && (canSwipeOpen(DIRECTION_LEFT) || canSwipeOpen(DIRECTION_RIGHT));
            }
            if (action == MotionEvent.ACTION_MOVE) {
                swipeOpens(ev);
                return true;
            }
        }
        if (gestureTaken) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (tapToClose && action == MotionEvent.ACTION_UP) {
                    closeMenu();
                }
                tapToClose = false;
                gestureTaken = false;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
