// Stand-in for the share service's SDK (cn.sharesdk, a host): a platform's name, which the share panel hides.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
