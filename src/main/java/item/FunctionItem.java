package item;

import androidx.annotation.DrawableRes;

/**
 * One tile of the data tab: the id the click is dispatched on, its title and its icon.
 */
public class FunctionItem {
    private final int id;
    private final String title;
    private final int iconRes;

    public FunctionItem(int id, String title, @DrawableRes int iconRes) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
