/*
 * Plain value holder for a material's title, long title and image URL; each field starts as an
 * empty string, so the getters return "" rather than null until a value is set.
 */
package cn.obrivex.caapp.cmn.obj;

public class Material {
	private String title = "";
	private String longTitle = "";
	private String imgUrl = "";

	public String getTitle() {
		return title;
	}

	public String getLongTitle() {
		return longTitle;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLongTitle(String longTitle) {
		this.longTitle = longTitle;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

}
