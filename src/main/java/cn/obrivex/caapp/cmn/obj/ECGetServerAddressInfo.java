/*
 * Keeps one process-wide server address, created lazily by getInstance; setAddr replaces it, and
 * getAddr returns null until it is first set.
 */
package cn.obrivex.caapp.cmn.obj;

public class ECGetServerAddressInfo {
	private static ECGetServerAddressInfo instance = null;

	public static ECGetServerAddressInfo getInstance() {

		if (instance == null) {
			instance = new ECGetServerAddressInfo();
		}

		return instance;
	}

	private String addr;

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

}
