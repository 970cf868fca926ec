package com.example.fuwubo.net.datastructure;

/**
 * Reply of AreaInfo: the names of the province, city and district asked for by id.
 */
public class ThreeAreaInfo {
	private String rescode;
	private String syscauses;
	private String province;
	private String city;
	private String district;

	public ThreeAreaInfo() {
	}

	public String getRescode() {
		return rescode;
	}

	public void setRescode(String rescode) {
		this.rescode = rescode;
	}

	public String getSyscauses() {
		return syscauses;
	}

	public void setSyscauses(String syscauses) {
		this.syscauses = syscauses;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
