/*
 * Reads the asset named "emoji" as UTF-8 text and returns its lines as a list, one entry per line,
 * in file order. Any failure while opening or reading returns null instead of a partial list. The
 * stream is closed on every path.
 */
package com.mb.cl.view.faceview;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class EmojiLoader {
	
	public static List<String> loadEmojis(Context context){
		List<String> emojis = null;
		InputStream inputStream = null;
		
		try {
			
			emojis = new ArrayList<String>();
			
			inputStream = context.getResources().getAssets().open("emoji");
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
			
			String line = null;
			
			while ((line = reader.readLine()) != null) {
				emojis.add(line);
			}
	
		} catch (Exception e) {
			e.printStackTrace();
			// Throws away lines already read, so callers get null rather than a shortened list.
			emojis = null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return emojis;
	}

}
