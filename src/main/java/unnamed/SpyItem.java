package unnamed;

/**
 * One entry of the spy list: a known spy app with the receiver and service that give it away.
 */
public class SpyItem {
	private final int id;
	private final String name;
	private final String appId;
	private final String receiver;
	private final String service;
	private final String fileDir;
	private final String url;

	public SpyItem(int id, String name, String appId, String receiver, String service, String fileDir, String url) {
		this.id = id;
		this.name = name;
		this.appId = appId;
		this.receiver = receiver;
		this.service = service;
		this.fileDir = fileDir;
		this.url = url;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAppId() {
		return appId;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getService() {
		return service;
	}

	public String getUrl() {
		return url;
	}
}
