/*
 * Plays a single video in a YouTube player view. onCreate reads the url and title extras and
 * initializes the view with the key. On success the player is handed the id that UrlHelper
 * extracts from the url. A recoverable failure shows the library's error dialog with request code
 * 1, and onActivityResult retries initialization for that code. Back presses raise the same shared
 * interstitial counter the list screen uses.
 */
package com.bridedor.EnglishViaY;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import com.bridedor.EnglishViaY.ads.OnlineConfig;
import com.bridedor.EnglishViaY.ads.UrlHelper;
import com.bridedor.EnglishViaY.ads.Utils;

public class YoutubePlayVideoActivity  extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener
{ 
	private String videoUrl;
	private YouTubePlayerView playerView;
	private Context activity;
	/**
	 * Decoded once per instance and used both for the first initialization and for the retry in
	 * onActivityResult.
	 */
	private String apiKey = Utils.decodeBase64("QUm7INR5AkOGM3EBh0t0KfAfFSy8YZw2bVlnzDApRbKnUjKHIVwv");
	 
	private YouTubePlayer.Provider getPlayer()
	{
        return playerView;
    }
	
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored)
	{
		// When the player restored its own state, the video is not loaded again.
		if (!wasRestored) 
		{
			String videoId = UrlHelper.getVideoId(videoUrl);
			player.a(videoId);

			player.b(true);
			player.d(false);
        }  
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason)
	{
		if (errorReason.isUserRecoverableError())
		{ 
            // Request code 1 is the one onActivityResult checks before it retries.
            errorReason.getErrorDialog(this, 1).show();
        }
		else
		{
            String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Retries whatever the result code, so closing the dialog without fixing anything also
		// leads to a new attempt.
		if (requestCode == 1)
		{
            getPlayer().initialize(apiKey, this);
        }
    }
	
	@Override
	public void onBackPressed()
	{
		Utils.log("\n============= onBackPressed");
		super.onBackPressed();
		
		OnlineConfig.interstitialFrameCounter ++;
	}
 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player); 
         
        // This class extends YouTubeBaseActivity, not AppCompatActivity, so it uses the platform
        // action bar.
        getActionBar().hide();
         
        // Quit when the app runs under another package name
        {
			try 
			{
				if (getApplicationContext().getPackageName().equals(Utils.decodeBase64("Y29tLnRvbnlqZXQuRW5nbGlzaFZpYVk=")) == false)
				{
					Utils.log(" @@@@ anti hack: wrong when check package Name");
					
					YoutubePlayVideoActivity.super.finish();
					System.exit(0);
					System.gc();
				}
			}
			catch (Exception e) {   }
		}

        // retrieve the parameter
        Intent intent 	= this.getIntent();
        // Set by VideosListActivity_v2 as a full watch URL.
        videoUrl= intent.getStringExtra("url");
         
		String activityTitle = intent.getStringExtra("KEY_ACTIVITY_TITLE");
		setTitle(activityTitle);
		
        playerView = (YouTubePlayerView) findViewById(R.id.youtubeplayerview);
        playerView.initialize(apiKey, this);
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
			case android.R.id.home:
				onBackPressed();
				return super.onOptionsItemSelected(item);
	            
			case R.id.shareButton:
				Utils.shareApp(activity);
				return true;
				
			case R.id.rateButton:
				Utils.openStorePage(activity);
				return true; 
				
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
