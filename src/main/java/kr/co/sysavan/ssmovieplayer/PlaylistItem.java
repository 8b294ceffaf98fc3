package kr.co.sysavan.ssmovieplayer;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import kr.co.sysavan.ssmovieplayer.crypto.MediaPathBuilder;

/**
 * Holds a movie path and an optional image path. Both are final, and playerId is the only mutable
 * field. The playlist player matches items by reference, so two items with equal paths still count
 * as different.
 */
public final class PlaylistItem {
	public static final String MOVIE_FILE_NAME = "movie.mp4";
	public static final String SONG_FILE_NAME = "song.mp4";
	public static final String IMAGE_FILE_NAME = "s.jpg";

	public final String fullPath;
	public final String imagePath;

	int playerId = 0;

	/**
	 * Movie-only item, so imagePath stays null.
	 */
	private PlaylistItem(String moviePath) {
		this.fullPath = moviePath;
		this.imagePath = null;
	}

	public PlaylistItem(String fullPath, String imagePath) {
		this.fullPath = fullPath;
		this.imagePath = imagePath;
	}

	/**
	 * Missing keys give optString's default instead of throwing. Restored items therefore never
	 * have null paths.
	 */
	public PlaylistItem(JSONObject src) {
		this.fullPath = src.optString("fullPath");
		this.imagePath = src.optString("imagePath");
	}

	private static PlaylistItem fromResourceId(int resId) {
		return new PlaylistItem(MediaPathBuilder.resourcePath(resId));
	}

	private static PlaylistItem fromFile(File file) {
		return new PlaylistItem(MediaPathBuilder.filePath(file.getAbsolutePath()));
	}

	public static PlaylistItem fromFileNames(File baseDir, String movieFileName, String imageFileName) {
		PlaylistItem ret = new PlaylistItem(MediaPathBuilder.filePath(baseDir.getAbsolutePath(), movieFileName),
				MediaPathBuilder.filePath(baseDir.getAbsolutePath(), imageFileName));
		return ret;
	}

	/**
	 * 영상과 이미지 모두 고정된 값(19, 80, 8, 30)으로 경로를 만든다. 숫자 인자는 사용되지 않는다.
	 */
	public static PlaylistItem fromFileNamesScaled(File baseDir, String movieFileName, String imageFileName,
			int canvasWidth, int canvasHeight, int ratioW, int ratioH) {

		PlaylistItem ret = new PlaylistItem(MediaPathBuilder.scaledFilePath(baseDir.getAbsolutePath() //
				, movieFileName, 19, 80, 8, 30), //
				MediaPathBuilder.scaledFilePath(baseDir.getAbsolutePath() //
						, imageFileName, 19, 80, 8, 30));
		return ret;
	}

	public static PlaylistItem fromPath(String moviePath) {
		return new PlaylistItem(MediaPathBuilder.normalizePath(moviePath));
	}

	/**
	 * Writes the same keys that the JSONObject constructor reads back.
	 */
	public final void writeToJson(JSONObject dest) throws JSONException {
		dest.put("fullPath", this.fullPath);
		dest.put("imagePath", this.imagePath);
	}
}
