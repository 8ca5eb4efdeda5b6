/*
 * City record with its code, name, plate prefix, and engine and frame settings with their lengths,
 * all kept as Strings. The setters write the public fields directly. setCityName and setChePre
 * fill cityname and chepaipre, whose names differ from the setters' names.
 */
package com.teldarel.paodingche.support.bean;

import java.io.Serializable;

public class CityInfo implements Serializable{
	public String citycode;
	public String cityname;
	public String engine;
	public String enginelen;
	public String chepaipre;
	public String chejialen;
	public String chejia;
	public String id;

	public void setId(String id) {
		this.id = id;
	}

	public void setCityName(String cityName) {
		this.cityname = cityName;
	}

	public void setChePre(String chePre) {
		this.chepaipre = chePre;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public void setEnginelen(String enginelen) {
		this.enginelen = enginelen;
	}

	public void setChejia(String chejia) {
		this.chejia = chejia;
	}

	public void setChejialen(String chejialen) {
		this.chejialen = chejialen;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}
}
