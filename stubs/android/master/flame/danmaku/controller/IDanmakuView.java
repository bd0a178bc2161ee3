// Stand-in for DanmakuFlameMaster's IDanmakuView (library not served): a view that floats text
// items across itself.
package master.flame.danmaku.controller;

public interface IDanmakuView {

    void prepare();

    boolean isPrepared();

    void addDanmaku(String text, int color);

    void show();

    void pause();

    void resume();

    void release();

    void setVisibility(int visibility);
}
