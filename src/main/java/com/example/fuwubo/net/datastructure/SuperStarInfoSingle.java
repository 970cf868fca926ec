package com.example.fuwubo.net.datastructure;

/**
 * One banner item. apppic is the image name under the star image folder.
 */
public class SuperStarInfoSingle {
	private String id;
	private String title;
	private String apppic;

	public SuperStarInfoSingle() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getApppic() {
		return apppic;
	}

	public void setApppic(String apppic) {
		this.apppic = apppic;
	}
}
