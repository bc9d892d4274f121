package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard opens or closes in an activity, from the height of the decor
 * view's visible frame: a keyboard is taken as shown when it covers more than 1/4 of the view.
 */
public final class KeyboardVisibilityUtils {

    public interface OnKeyboardChangeListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(int keyboardHeight);
    }

    private KeyboardVisibilityUtils() {
    }

    public static void register(Activity activity, OnKeyboardChangeListener listener) {
        final View decor = activity.getWindow().getDecorView();
        final boolean[] shown = {false};
        decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect frame = new Rect();
            decor.getWindowVisibleDisplayFrame(frame);
            int height = decor.getRootView().getHeight();
            int keyboardHeight = height - frame.bottom;
            boolean nowShown = keyboardHeight > height / 4;
            if (nowShown != shown[0]) {
                shown[0] = nowShown;
                if (nowShown) {
                    listener.onKeyboardShow(keyboardHeight);
                } else {
                    listener.onKeyboardHide(keyboardHeight);
                }
            }
        });
    }
}
