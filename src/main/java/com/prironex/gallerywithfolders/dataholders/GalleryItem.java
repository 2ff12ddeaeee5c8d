package com.prironex.gallerywithfolders.dataholders;

/**
 * One media file of the gallery grid, or one folder of the folder grid (then it holds the
 * folder's name and its newest file).
 */
public class GalleryItem {
	private String path;
	private String id;
	private String name;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
