/*
 * Lists two screen orientation modes, each holding a display caption returned by getCaption.
 */
package app.config;

/**
 * 界面模式
 */

public enum ViewMode {

    /**
     * 横屏模式
     */
    LANDSCAPE_MODE("横屏模式"),

    /**
     * 竖屏模式
     */
    PORTRAIT_MODE("竖屏模式");

    private String caption;

    ViewMode(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }
}
