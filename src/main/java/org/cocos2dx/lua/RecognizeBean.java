/*
 * Mutable holder pairing a tag with extension text; both fields start null with the no-argument
 * constructor, and toString prints them as they are.
 */
package org.cocos2dx.lua;

public class RecognizeBean {
	private String tag;//标签
	private String ext;//扩展信息

	public RecognizeBean() {

	}

	public RecognizeBean(String tag, String ext) {
		this.tag = tag;
		this.ext = ext;
	}

	public String getExt() {
		return ext;
	}

	public String getTag() {
		return tag;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public String toString() {
		return "RecognizeBean [tag=" + tag + ", ext=" + ext + "]";
	}
}
