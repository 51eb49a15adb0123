package com.renvolix.attendancetracking;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One request to the backend. The screens add form fields, call Execute on a thread of their own,
 * then read responseCode and the parsed body in jObj.
 */
public class RestFullClient
{
	private String url;
	private List<String[]> params = new ArrayList<String[]>();

	public int responseCode;
	// The reply's body, parsed for any response code; null when there is none.
	public JSONObject jObj;

	public RestFullClient(String url)
	{
		this.url = url;
	}

	public void AddParam(String name, String value)
	{
		params.add(new String[] { name, value });
	}

	/*Send the form fields as a POST (1, the only method the screens use) and read the reply*/
	public void Execute(int method) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			StringBuilder form = new StringBuilder();
			for (String[] param : params)
			{
				if (form.length() != 0)
				{
					form.append('&');
				}
				form.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
			}
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();

			responseCode = connection.getResponseCode();
			InputStream in = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in != null)
			{
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; )
				{
					body.write(buffer, 0, n);
				}
				in.close();
				String text = body.toString("UTF-8").trim();
				jObj = text.isEmpty() ? null : new JSONObject(text);
			}
		}
		finally
		{
			connection.disconnect();
		}
	}
}
