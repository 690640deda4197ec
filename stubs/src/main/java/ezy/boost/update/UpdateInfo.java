package ezy.boost.update;

/**
 * Stand-in for the ezy.boost.update library (not served by any registry): the description of one
 * available version, filled in by the app's {@link IUpdateParser}.
 */
public class UpdateInfo {
    // 是否有新版本
    public boolean hasUpdate = false;
    // 是否静默下载：不弹框，下载完成后再提示安装
    public boolean isSilent = false;
    // 是否强制安装：对话框不可取消
    public boolean isForce = false;
    // 是否可忽略该版本
    public boolean isIgnorable = true;

    public int versionCode;
    public String versionName;
    public String updateContent;
    // 安装包地址
    public String url;
    // 安装包的 md5，也用作“忽略该版本”的标识
    public String md5;
    // 安装包大小（字节）
    public long size;
}
