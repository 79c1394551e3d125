/*
 * Shows the videos of one playlist as a list, with a banner and interstitial ads, and remembers
 * which rows have been opened. onCreate reads the VideoPlaylist extra and starts LoadVideosTask.
 * That task fetches the playlist JSON, falling back to a backup URL, and fills the parallel arrays
 * and the item maps. It then brings a per-playlist flag file, named by the playlist id, up to
 * date, and onPostExecute builds the adapter from the results. Tapping a row marks its flag, saves
 * the file and opens YoutubePlayVideoActivity. When the user comes back, onResume uses
 * selectedIndex to redraw the list.
 */
package com.bridedor.EnglishViaY;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bridedor.EnglishViaY.ads.AdManager;
import com.bridedor.EnglishViaY.ads.DialogHelper;
import com.bridedor.EnglishViaY.ads.OnlineConfig;
import com.bridedor.EnglishViaY.ads.Utils;
import com.bridedor.EnglishViaY.model.VideoPlaylist;

public class VideosListActivity_v2 extends AppCompatActivity
{ 
	private ListView listView;
	/**
	 * Parallel to videoUrls and items: index i in each is the i-th playlist entry and the i-th
	 * list row, which the click handler relies on when it reads by position.
	 */
	private String[] videoTitles;
	private String[] videoUrls;

	private ProgressBar progressBar;
	
	private Context hostContext;
	private VideoPlaylist playlist ;

	private Context activityContext = this;
	
	/**
	 * One entry per video, "1" once that row was opened and "" otherwise. It stays null if the
	 * load task failed before reading the file.
	 */
	private ArrayList<String> watchedFlags = null;
	
	/**
	 * -1 means no row has been opened since the last redraw. The click handler sets it and
	 * refreshAdapter resets it.
	 */
	private int  	selectedIndex		= -1;
	
	private VideosListAdapter  adapter ;
	private AdManager adManager 	 	  ;

	/**
	 * Filled on the background thread and read in onPostExecute. Each map has the keys thumb_url,
	 * title and url.
	 */
	private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>(); 

	private RelativeLayout bannerContainer; 
	
	private void setupActionBar()
	{
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			Drawable up = ContextCompat.getDrawable(this,R.drawable.abc_ic_ab_back_material);
			getSupportActionBar().setHomeAsUpIndicator(up);		
			
			String activityTitle = getIntent().getStringExtra("KEY_ACTIVITY_TITLE");
			getSupportActionBar().setTitle(activityTitle);
		}
	}
	 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{ 
		// Both context fields hold this activity; hostContext is set before super.onCreate.
		hostContext  = this; 
		super.onCreate(savedInstanceState);
		
		activityContext = this; 
				 
		setContentView(R.layout.videos_list); 
		setupActionBar();	 
		 
			// Quit when the app runs under another package name
			try 
			{
				if (getApplicationContext().getPackageName().equals(Utils.decodeBase64("Y29tLnRvbnlqZXQuRW5nbGlzaFZpYVk=")) == false)
				{
					Utils.log(" @@@@ anti hack: wrong when check package Name");
					
					VideosListActivity_v2.super.finish();
					System.exit(0);
					System.gc();
				}
			}
			catch (Exception e) {   }
		 
		// The playlist must be present, because both the load task and the click handler call
		// getId on it.
		playlist = (VideoPlaylist) getIntent().getSerializableExtra("KEY_VIDEO_PLAYLIS_OBJECT");
		
		progressBar 	 =	(ProgressBar) findViewById(R.id.progressBar);
		listView 	     =  (ListView) findViewById(R.id.list);
		
		bannerContainer  =  (RelativeLayout) findViewById(R.id.banner_container);
		adManager = new AdManager(hostContext);
		adManager.showBanner(bannerContainer);
		
		
		// Rows, and so clicks, exist only after this task sets an adapter, so watchedFlags and the
		// arrays are ready by the time onItemClick runs.
		new LoadVideosTask().execute();
		new LoadOnlineConfigTask().execute();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{ 
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				adManager.showInterstitial();
				
				// The whole flag list is saved at once under the playlist id, the same file
				// LoadVideosTask reads on the next visit.
				watchedFlags.set(position, "1");
				Utils.writeInternalFileLines(activityContext, playlist.getId().trim(), watchedFlags);
				
				// Remembered so that onResume, on return from the player, redraws the list with
				// the new flag.
				selectedIndex = position;
	  		 	
					Intent intent = new Intent(getApplicationContext(),YoutubePlayVideoActivity.class);
					
					intent.putExtra("url", videoUrls[position]);
					intent.putExtra("KEY_ACTIVITY_TITLE", videoTitles[position]);
					startActivity(intent);
			}
		});   
	}
 
	public void refreshAdapter()
	{
		// Only redraws when a row was opened, then resets to -1 so later resumes skip the redraw.
		if(selectedIndex != -1)
		{
			adapter.notifyDataSetChanged();
			selectedIndex = -1;
		}
	}
	
	@Override
	public void onBackPressed() 
	{	  
		Utils.log("\n============= onBackPressed");
		super.onBackPressed(); 

		// The counter is static on OnlineConfig and is also raised by YoutubePlayVideoActivity on
		// back.
		OnlineConfig.interstitialFrameCounter ++;
		
		// The adapter is still null if the load failed or has not finished.
		if (adapter != null)
		{
			adapter.refresh();	
		}
	}
  	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId()) 
		{
			case android.R.id.home :
				onBackPressed();
				return super.onOptionsItemSelected(item);

			case R.id.shareButton :
				Utils.shareApp(hostContext);
				return true;

			case R.id.rateButton :
				Utils.openStorePage(hostContext);
				return true;

			default :
				return super.onOptionsItemSelected(item);
		}
	}

	
	@Override
	public void onPause()
	{ 
		super.onPause();
	}
 
	@Override
	public void onResume()
	{
		// Preloads an interstitial on every resume so the next row tap has one ready.
		adManager.loadInterstitial();
		super.onResume();
		
		if(selectedIndex != -1)
		{
			refreshAdapter();
		}
	}

	private class LoadVideosTask extends AsyncTask<String, String, String> 
	{
		 
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			progressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected String doInBackground(String... arg0) 
		{
			long start = System.currentTimeMillis();
			
			try 
			{
				String playlistUrl;
				String response = new String();
				JSONObject jsonObject = new JSONObject();
				
				try 
				{
					// Any exception here, whether from the network or from JSON parsing, switches
					// to the backup URL. If that also throws, the task returns with the arrays
					// null and items empty.
					playlistUrl = playlist.getPlaylistUrl().trim();
					response = Utils.fetchUrl(playlistUrl);
					jsonObject = new JSONObject(response.toString());
				} 
				catch (Exception e) 
				{
					e.printStackTrace();

					try 
					{
						playlistUrl = playlist.getBackupPlaylistUrl().trim();
						response = Utils.fetchUrl(playlistUrl);
						jsonObject = new JSONObject(response.toString());
					} 
					catch (Exception e2) 
					{
						e2.printStackTrace();
						return null;
					}
				}

				// get the inner jsonArray
				JSONArray ja_data = jsonObject.getJSONArray("items");

				videoUrls = new String[ja_data.length()];
				videoTitles = new String[ja_data.length()];

				for(int i=0; i<ja_data.length(); i++){
					jsonObject = ja_data.getJSONObject(i);
					// A missing snippet, resourceId, title or videoId throws to the outer catch
					// and ends the loop. Rows already added stay in items, and later array slots
					// stay null.
					JSONObject jsonObject2 = jsonObject.getJSONObject("snippet").
							getJSONObject("resourceId");
					String title = jsonObject.getJSONObject("snippet").getString("title");
					String vid = jsonObject2.getString("videoId");
 
					// Deleted and private videos come without a default thumbnail; their row
					// shows none.
					JSONObject thumbnail = jsonObject.getJSONObject("snippet").
							getJSONObject("thumbnails").
							optJSONObject("default");
					String urlImg = thumbnail == null ? null : thumbnail.getString("url");
					videoUrls[i]="https://www.youtube.com/watch?v=" + vid;
					videoTitles[i]= title;
 
					
					HashMap<String, String> item = new HashMap<String, String>();
 
					// May be null for a row without a thumbnail.
					item.put("thumb_url", urlImg);					
					item.put("title", title);					
					item.put("url", videoUrls[i]);
 
					items.add(item);
					
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			Utils.log(" === duration getPlayList " + (System.currentTimeMillis()-start) );

			try 
			{
				// An existing flag list is reused as read. When none exists an empty list is
				// created, and either list gets an empty entry for each video it lacks, so a
				// playlist that grew has a flag per row. Either way it is written back so the file
				// exists for the next visit. If the playlist load failed, videoUrls is null, this
				// throws, and watchedFlags stays null. No adapter is built in that case.
				watchedFlags = Utils.readInternalFileLines(activityContext, playlist.getId().trim());
				
				if (watchedFlags == null)
				{
					watchedFlags = new ArrayList<String>();
				}
					
				// For example, a file with 3 flags and a playlist of 5 videos gets two "" entries.
				// A file longer than the playlist is left as is.
				for (int i = watchedFlags.size(); i < videoUrls.length; i++)
				{
					watchedFlags.add("");
				}

				Utils.writeInternalFileLines(activityContext, playlist.getId().trim(), watchedFlags);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			 

			return null;
		}
 
		@Override
		protected void onPostExecute(String result)
		{			
			progressBar.setVisibility(View.GONE);

			// items is never null, since it is created with the field. An empty list means no
			// playlist could be read, so a dialog is shown and no adapter is set.
			if (items == null || items.size() == 0)
			{		
				DialogHelper.showConfirmDialog(hostContext, -1, -1, R.string.Alert_connecttion_message_to_watch_video); 
				return;
			}
			
			// onPostExecute already runs on the UI thread, so runOnUiThread runs this at once.
			runOnUiThread(new Runnable()
			{  
				@Override
				public void run()
				{
 
					adapter = new VideosListAdapter(VideosListActivity_v2.this, items, watchedFlags); 
					
				       listView = (ListView) findViewById(R.id.list);
				       listView.setAdapter(adapter); 
				}
			});
		}
		 
	}
	
	private class LoadOnlineConfigTask extends AsyncTask<String, String, String>
	{
 
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... arg0) 
		{
			// Runs off the UI thread; its result is not used here.
			OnlineConfig.loadOnlineConfig();

			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
		}
	}

}
