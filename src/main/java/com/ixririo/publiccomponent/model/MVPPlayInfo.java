/*
 * A mutable record that MVPPlayUtils keeps one of per story, so every screen that asks for the
 * same story reads and writes the same flags and counts.
 */
package com.ixririo.publiccomponent.model;

/**
 * What was done to a story on this device while the app runs: collected, praised, downloaded and
 * shared, with the counts then shown. A null flag means nothing was recorded yet.
 */
public class MVPPlayInfo {
	/**
	 * Boxed so that a story not yet touched reads as null rather than false; the setter takes a
	 * primitive, so once it is set the flag is never null again.
	 */
	private Boolean shouCang;
	private int shoucang;
	private int zan;
	private int download;
	/**
	 * Like shouCang, this is null until setDown is first called.
	 */
	private Boolean down;
	private int share;

	public Boolean isShouCang() {
		return shouCang;
	}

	public void setShouCang(boolean shouCang) {
		this.shouCang = shouCang;
	}

	public int getShoucang() {
		return shoucang;
	}

	public void setShoucang(int shoucang) {
		this.shoucang = shoucang;
	}

	public int getZan() {
		return zan;
	}

	public void setZan(int zan) {
		this.zan = zan;
	}

	public int getDownload() {
		return download;
	}

	public void setDownload(int download) {
		this.download = download;
	}

	public Boolean isDown() {
		return down;
	}

	public void setDown(boolean down) {
		this.down = down;
	}

	public void setShare(int share) {
		this.share = share;
	}
}
