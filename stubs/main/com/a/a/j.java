// Stand-in for the obfuscated outside class com.a.a.j, which nothing can serve: SendEmailActivity only
// constructs it and drops it, so this holds just that constructor.
package com.a.a;

public class j {
	public j() {
	}
}
