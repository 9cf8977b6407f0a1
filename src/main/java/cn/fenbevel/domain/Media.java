package cn.fenbevel.domain;

/**
 * A row of the media table: a recording, a manuscript or a video story, told apart by type; upload
 * holds whether it was sent.
 */
public class Media {
	private Integer id;
	private String title;
	private String type;
	private String author;
	private String content;
	private String accessory;
	private String upload;

	public Media(Integer id, String title, String type, String author,
			String content, String accessory, String upload) {
		super();
		this.id = id;
		this.title = title;
		this.type = type;
		this.author = author;
		this.content = content;
		this.accessory = accessory;
		this.upload = upload;
	}

	/**
	 * Leaves id null, for a row that the database has not numbered yet.
	 */
	public Media(String title, String type, String author, String content,
			String accessory, String upload) {
		this(null, title, type, author, content, accessory, upload);
	}

	public Integer getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAccessory() {
		return accessory;
	}

	public void setAccessory(String accessory) {
		this.accessory = accessory;
	}

	public String getUpload() {
		return upload;
	}

	public void setUpload(String upload) {
		this.upload = upload;
	}

}
