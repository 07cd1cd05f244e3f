// Stand-in for the share service's SDK (cn.sharesdk, a host): a platform's name, which the share panel hides.
package cn.sharesdk.kakao.story;

public class KakaoStory {
	public static final String NAME = "KakaoStory";
}
