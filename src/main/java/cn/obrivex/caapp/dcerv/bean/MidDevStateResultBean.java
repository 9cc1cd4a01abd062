/*
 * Pairs an int id with one MidDevStateBean; results stays null until setResults is called.
 */
package cn.obrivex.caapp.dcerv.bean;

public class MidDevStateResultBean {
	private int id;
	private MidDevStateBean results;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public MidDevStateBean getResults() {
		return results;
	}

	public void setResults(MidDevStateBean results) {
		this.results = results;
	}
	
	
}
