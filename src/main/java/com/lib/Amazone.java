/*
 * Uploads a JPEG bitmap or an MP4 file to an S3 bucket with a browser-style multipart POST. The
 * upload uses a policy, a signature and an access key that a server endpoint returns as JSON. Each
 * public static entry point fetches or accepts that JSON and builds an instance whose constructor
 * copies the values into static fields. It then calls a private upload method that reads those
 * fields. Image uploads return the URL parsed from the XML response; video uploads also upload a
 * thumbnail with a freshly fetched policy and join both URLs with "@". Failures are printed and
 * yield an empty string.
 */
package com.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.common.GC24Config;
import com.services.WebService;
import com.utils.DateHelper;
import com.utils.IOSystem;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Amazone extends WebService {
	/**
	 * These four fields are static, so every instance and every upload shares them, and each
	 * constructor call overwrites them for all later readers.
	 */
	static String bucket = "media.example";
	static String AWSAccessKeyId = "";
	static String policy = "=";
	static String signature = "=";

	/**
	 * Uses datas as the policy JSON when it is non-empty, otherwise fetches it from the server's
	 * s3policy endpoint. It then uploads bmFile under a timestamped avatar key and returns the
	 * parsed URL, or "" on any failure.
	 */
	public static String getS3Detail(Activity mContext, String apiKey, Bitmap bmFile, String datas) {
		String url = GC24Config.getServer() + "api/s3policy/";
		String json = datas;
		if(TextUtils.isEmpty(json)){
			json= downLoadUrlInBuffer(url, apiKey,5000);
		}
		String path = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			Amazone objAmazone = new Amazone(jsonObject);
			String file = createAvatarName();
			path = objAmazone.uploadImage(objAmazone, file, bmFile, mContext);

		} catch (Exception e) {
			e.printStackTrace();
			// Keeps the raw policy response through IOSystem when parsing or uploading fails, so
			// the payload that caused the failure is not lost.
			if(!TextUtils.isEmpty(json)){
				IOSystem.saveStatistics(mContext, json);
			}
			
		}
		return path;

	}

	public static String uploadVideoToAmazon(Activity mContext, String apiKey, String filePath, Bitmap thumnail) {
		String url = GC24Config.getServer() + "api/s3policy/";
		// Unlike getS3Detail there is no caller-supplied JSON here, so every video upload starts
		// with a network fetch of the policy.
		String json = downLoadUrlInBuffer(url, apiKey,5000);
		
	
		String path = "";
		try {
			JSONObject jsonObject = new JSONObject(json);

			Amazone objAmazone = new Amazone(jsonObject);

			path = objAmazone.uploadVideo(mContext, filePath, thumnail, apiKey);

		} catch (Exception e) {
			e.printStackTrace();
			if(!TextUtils.isEmpty(json)){
				IOSystem.saveStatistics(mContext, json);
		}
		}
			
		
		return path;

	}


	/**
	 * The name has only second precision, so two avatar uploads within the same second get the
	 * same S3 key.
	 */
	private static String createAvatarName() {
		Calendar c = Calendar.getInstance();

		String date = DateHelper.parse(c.getTime(), "yyyy-MM-dd_HH:mm:ss");
		String fileName = "avatar_" + date + ".jpg";

		return fileName;
	}

	/**
	 * Fields are assigned in order, so if a key is missing, the fields before it hold the new
	 * values and the rest keep whatever an earlier instance stored.
	 */
	public Amazone(JSONObject jsonObject) {

		try {
			AWSAccessKeyId = jsonObject.getString("awsKey");
			bucket = jsonObject.getString("bucket");
			policy = jsonObject.getString("policy");
			signature = jsonObject.getString("signature");
		} catch (Exception e) {
			/* do nothing here */
		}
	}

	private String uploadImage(Amazone amazon, String fileName, Bitmap file, Context mcontext) {

		String imageUrl = "";
		// The bucket value is used directly as the host name here, while the video uploads append
		// the s3.amazonaws.com suffix to it.
		String urlString = "https://" + bucket + "/";
		try {
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			reqEntity.addPart("key", new StringBody(fileName, Charset.defaultCharset()));
			reqEntity.addPart("AWSAccessKeyId", new StringBody(AWSAccessKeyId, Charset.defaultCharset()));
			reqEntity.addPart("acl", new StringBody("public-read", Charset.defaultCharset()));
			reqEntity.addPart("policy", new StringBody(policy, Charset.defaultCharset()));
			reqEntity.addPart("signature", new StringBody(signature, Charset.defaultCharset()));
			// Asking for status 201 makes S3 answer with an XML PostResponse body, which
			// getImageUrl then parses for the URL.
			reqEntity.addPart("success_action_status", new StringBody("201", Charset.defaultCharset()));
			reqEntity.addPart("Content-Type", new StringBody("image/jpeg", Charset.defaultCharset()));

			Bitmap bm = file;

			// With a null bitmap no file part is sent, so the POST carries only the form fields.
			if (bm != null) {

				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				bm.compress(Bitmap.CompressFormat.JPEG, 75, bos);

				byte[] data = bos.toByteArray();
				Random ran = new Random();
				int number = ran.nextInt();
				// The random number only changes the part's filename; the stored object name comes
				// from the "key" field.
				ByteArrayBody bab = new ByteArrayBody(data, "image/jpeg", "myPhoto" + number + ".jpg");
				reqEntity.addPart("file", bab);
			}

			HttpClient httpClient = getHttpClient();
			HttpPost postRequest = new HttpPost(urlString);

			postRequest.setEntity(reqEntity);

			HttpResponse response = null;

			response = httpClient.execute(postRequest);

			HttpEntity entity = response.getEntity();

			if (response != null) {

				// The body is the S3 XML document, and its first PostResponse child becomes the
				// returned URL.
				String result = EntityUtils.toString(entity);
				System.out.println("result " + result);
				// you can parse urlAvatar from result
				imageUrl = getImageUrl(result, mcontext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageUrl;
	}

	/**
	 * Sends the video from disk under a key like "video-<millis>.mp4" and cuts its URL out of the
	 * response. It then uploads bmThumnail through getS3Detail, which fetches a new policy and
	 * overwrites the static fields. The result is "videoUrl@thumbUrl", with the thumbnail half
	 * empty if that upload fails.
	 */
	private String uploadVideo(Activity mcontext, String filePath, Bitmap bmThumnail, String apiKey) {

		String videoUrl = "";
		String urlThumnail = "";

		String urlString = "https://" + bucket + ".s3.amazonaws.com/";

		try {
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("key", new StringBody("video-" + System.currentTimeMillis() + ".mp4", Charset.defaultCharset()));
			reqEntity.addPart("AWSAccessKeyId", new StringBody(AWSAccessKeyId, Charset.defaultCharset()));
			reqEntity.addPart("acl", new StringBody("public-read", Charset.defaultCharset()));
			reqEntity.addPart("policy", new StringBody(policy, Charset.defaultCharset()));
			reqEntity.addPart("signature", new StringBody(signature, Charset.defaultCharset()));
			reqEntity.addPart("success_action_status", new StringBody("201", Charset.defaultCharset()));
			reqEntity.addPart("Content-Type", new StringBody("video/mp4", Charset.defaultCharset()));

			FileBody fileBody = new FileBody(new File(filePath), "video");
			// The file part goes after all policy fields, because an S3 POST form ignores fields
			// placed after the file.
			reqEntity.addPart("file", fileBody);

			HttpClient httpClient = getHttpClient2();
			HttpPost postRequest = new HttpPost(urlString);
			postRequest.setEntity(reqEntity);

			HttpResponse response = null;
			response = httpClient.execute(postRequest);
			HttpEntity entity = response.getEntity();

			if (response != null) {
				String result = EntityUtils.toString(entity);
				System.out.println("result " + result);
				String keys[] = result.split("Location");

				videoUrl = keys[1];
				videoUrl = videoUrl.substring(1, videoUrl.length() - 2);
				
				//UPLOAD THE THUMNAIL TO AMAZON
				urlThumnail = getS3Detail(mcontext, apiKey, bmThumnail,"");
				return videoUrl + "@" + urlThumnail;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
	

	/**
	 * Writes a multipart body holding only the file over HttpURLConnection and sends the policy
	 * values as request headers instead of form fields. It then reads the whole response line by
	 * line before parsing it as XML.
	 */
	private String uploadVideo2(Activity mcontext, String filePath, Bitmap bmThumnail, String apiKey) {

		String videoUrl = "";
		String urlThumnail = "";

		String urlString = "https://" + bucket + ".s3.amazonaws.com/";

		try {
			// UPLOAD VIDEO TO AMAZON
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
			File fileUpLoad = new File(filePath);
			reqEntity.addPart("video_file", new FileBody(fileUpLoad));

			URL urlHelper = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) urlHelper.openConnection();

			conn.setRequestProperty("AWSAccessKeyId", AWSAccessKeyId);
			conn.setRequestProperty("acl", "public-read");
			conn.setRequestProperty("policy", policy);
			conn.setRequestProperty("signature", signature);
			conn.setRequestProperty("success_action_status", "201");

			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Cache-Control", "no-cache");
			reqEntity.writeTo(conn.getOutputStream());

			conn.getResponseCode();
			InputStream is = new BufferedInputStream(conn.getInputStream());
			if (is != null) {

				// convert StreamToString
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}

				String result = sb.toString();
				
				//END UPLOAD VIDEO TO AMAZON

				System.out.println("result " + result);
				
				//START UPLOAD THE THUMNAIL TO AMAZON
				urlThumnail = getS3Detail(mcontext, apiKey, bmThumnail,"");
				// The thumbnail upload above runs before this parse and replaces the static policy
				// fields, which this parse does not use.
				videoUrl = getImageUrl(result, mcontext);

				return videoUrl + "@" + urlThumnail;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return videoUrl;
	}

	/**
	 * Returns the text of the first child node of the first PostResponse element. It returns ""
	 * when that element has no children, or when parsing fails or no PostResponse exists, since
	 * the resulting null dereference is caught.
	 */
	public static String getImageUrl(String xml, Context mcontext) {
		String urlAvatar = "";
		XmlHelper parser;
		try {
			parser = new XmlHelper();
			Document doc = parser.getDomElement(xml); // getting DOM element
			NodeList links = doc.getElementsByTagName("PostResponse").item(0).getChildNodes();

			for (int i = 0; i < links.getLength(); i++) {
				Node item = links.item(i);
				urlAvatar = parser.getElementValue(item);
				System.out.println("urlAvatar " + urlAvatar);
				return urlAvatar;
			}
		} catch (Exception ex) {
			try {
				ex.printStackTrace();

			} catch (Exception e) {
			}
		}

		return urlAvatar;

	}

	/**
	 * Must be called on a START_TAG; it tracks nesting depth and stops right after the matching
	 * END_TAG. For <a><b/></a> the depth goes 1, 2, 1, 0.
	 */
	private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}
		int depth = 1;
		while (depth != 0) {
			switch (parser.next()) {
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.START_TAG:
				depth++;
				break;
			}
		}
	}

}
