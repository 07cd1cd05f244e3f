// Stand-in for the share service's SDK (cn.sharesdk, a host): a platform's name, which the share panel hides.
package cn.sharesdk.system.text;

public class ShortMessage {
	public static final String NAME = "ShortMessage";
}
