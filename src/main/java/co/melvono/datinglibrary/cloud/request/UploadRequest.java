package co.melvono.datinglibrary.cloud.request;

import java.util.List;

/**
 * The fields of a multipart /upload besides the media itself; ServerAPI.upload sends each as a
 * part. pictureIndex stays null for chat media.
 */
public class UploadRequest extends AuthenticatedRequest {

	protected Integer pictureIndex;
	protected List<Integer> pictureCropRect;
	protected String type;

	public Integer getPictureIndex() {
		return pictureIndex;
	}

	public void setPictureIndex(Integer pictureIndex) {
		this.pictureIndex = pictureIndex;
	}

	public List<Integer> getPictureCropRect() {
		return pictureCropRect;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
