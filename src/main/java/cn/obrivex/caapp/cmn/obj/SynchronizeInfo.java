/*
 * Lazily created shared holder for one foreground flag, false until setForeGround is called and
 * read back through isForeGround.
 */
package cn.obrivex.caapp.cmn.obj;

public class SynchronizeInfo {

	private static SynchronizeInfo instance;
	private boolean foregroundFlg;

	public static SynchronizeInfo getInstance(){
		if(instance == null){
			instance = new SynchronizeInfo();
		}
		return instance;
	}

	public boolean isForeGround() {
		return foregroundFlg;
	}

	public void setForeGround(boolean foregroundFlg) {
		this.foregroundFlg = foregroundFlg;
	}
}
