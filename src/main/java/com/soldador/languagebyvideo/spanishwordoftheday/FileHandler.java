/*
 * Scans a bundled UTF-8 text asset for the row whose date key matches a month and day, taken from
 * the current clock or from the given date, and returns that raw row.
 */
package com.soldador.languagebyvideo.spanishwordoftheday;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileHandler
{
	public static String getLineFromFile(Context context, boolean isCurrentDay, int year, int month, int day) throws Exception
	{
		Date date;
		String monthDay;
		if(isCurrentDay)
		{
			date = new Date();
			monthDay = new SimpleDateFormat("MMdd").format(date);
		}
		else
		{
			// The month is zero-based here, so year 2020, month 2, day 5 formats as 0305.
			date = new Date(year - 1900, month, day);
			monthDay = new SimpleDateFormat("MMdd").format(date);
		}

		String line = null;
		AssetManager assetManager = context.getAssets();
		InputStream inputStream  = assetManager.open("wordoftheday.txt");
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

		int count = 0;
		if (inputStream != null)
		{
			while((line = reader.readLine()) != null)
			{
				// The first line is skipped
				count++;
				if(count == 1) continue;

				String[] fields = line.split("\\|");
				// Characters 4 to 7 of the first pipe-separated field are the row's MMdd key.
				String lineMonthDay = fields[0].substring(4, 8);

				if (monthDay.equals(lineMonthDay))
				{
					break;
				}
			}
		}

		inputStream.close();
		// Null when no row matches.
		return line;
	}

	public static void main(String[] args)
	{

	} 
}
