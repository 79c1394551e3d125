/*
 * Plays a video in a chromeless YouTube player with its own controls: a play/pause button, a 0–100
 * seek bar and a time label. The player is stored when initialization succeeds, and the control
 * methods return early while it is null. A Handler reposts progressUpdater every 100 ms to refresh
 * the label and bar. The playback listener starts that loop on play or seek and stops it on pause
 * or stop, and a seek-bar drag also stops it. On release the bar's percentage is turned into a
 * position in milliseconds.
 */
package com.bridedor.EnglishViaY;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import com.bridedor.EnglishViaY.ads.UrlHelper;
import com.bridedor.EnglishViaY.ads.Utils;

public class YtPlayVideoActivity extends YouTubeBaseActivity implements 
    YouTubePlayer.OnInitializedListener, SeekBar.OnSeekBarChangeListener, Runnable
{ 
  private ImageButton playButton ;
  private TextView playTimeView;
  private SeekBar seekBar; 
  private View controlView;
   
  /**
   * Looks the view up on each call instead of reading playerView. It is used for the retry in
   * onActivityResult.
   */
  private YouTubePlayer.Provider getPlayerView() 
  {
    return (YouTubePlayerView) findViewById(R.id.youtube_player_view);
  }
	
  private YouTubePlayerView playerView;
  String apiKey = Utils.decodeBase64("QUm7INR5AkOGM3EBh0t0KfAfFSy8YZw2bVlnzDApRbKnUjKHIVwv");
  String videoUrl; 

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  { 
	  
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
	  // Stops the updater so it does not move the thumb while the user drags.
	  handler.removeCallbacks(progressUpdater);
  }

  /**
   * Keeps reposting itself every 100 ms until removeCallbacks is called.
   */
  private Runnable progressUpdater = new Runnable()
  {

    @Override
    public void run() 
    {
	    updateProgress();
	    handler.postDelayed(this, 100);
    }
  };
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    handler.removeCallbacks(progressUpdater);
    if (player == null)
    {
      return;
    }
    int videoDuration = player.i();
    int progressPercent = seekBar.getProgress();
 
    // For example, progress 25 with videoDuration 200000 gives 200 s, then 50.0, then 50000 ms.
    int seekToPos = computeSeekPosition(progressPercent, videoDuration); 
    player.e(seekToPos);
  }

  /**
   * Left empty; periodic updates go through progressUpdater instead.
   */
  @Override
  public void run()
  {
  }
  
  private void updateProgress()
  {
    if (player == null) 
    {
      return;
    }
    
    // Remaining time
    int remainingTime = player.i() - player.h();
    String timeLeft = formatTime(remainingTime);

	playTimeView.setText(timeLeft);

    // update SeekBar
    long position = player.h();
    long duration = player.i();
     
    int progress = computeProgressPercent(position, duration);
    seekBar.setProgress(progress);
  }

  /**
   * For example, 3725000 ms gives 3725 s, 62 min and 1 h, so "1:02:05". 65000 ms gives "--:01:05",
   * because a zero hour count prints the literal "--:".
   */
  private String formatTime(int millis) 
  {
    int seconds = millis / 1000;
    int minutes = seconds / 60;
    int hours = minutes / 60;

  	return (hours == 0 ? "--:" : hours + ":")
  			+ String.format("%02d:%02d", minutes % 60, seconds % 60);
  }
  
  /**
   * Both values are cut to whole seconds first: 30500 of 120000 ms gives 30/120, so 25. A total
   * under one second gives 0/0, which is NaN and becomes 0, or x/0, which is Infinity and becomes
   * Integer.MAX_VALUE.
   */
  public int computeProgressPercent(long currentPositionMillis, long totalDurationMillis)
  {
	    long currentSeconds = (int) (currentPositionMillis / 1000);
	    long totalSeconds = (int) (totalDurationMillis / 1000);	 
	    
	    return Double.valueOf(((double) currentSeconds / totalSeconds) * 100).intValue();
  }
  
  /**
   * The duration is cut to whole seconds, so the result is always a whole number of seconds in
   * milliseconds.
   */
  public int computeSeekPosition(int progressPercent, int videoDuration)
  {
	    int durationSeconds= videoDuration/1000;	 
	     
	    return Double.valueOf( ( progressPercent / (double) 100) * durationSeconds).intValue()*1000;
  }

  private YouTubePlayer player;
  /**
   * Created in onCreate. The listeners below use it without a null check.
   */
  private Handler handler = null;

  YouTubePlayer.PlaybackEventListener playbackListener = 
		new YouTubePlayer.PlaybackEventListener()
	  {
	  
	    @Override
	    public void onPaused()
	    {
	      handler.removeCallbacks(progressUpdater);
	    }
	
	    @Override
	    public void onStopped()
	    {
	      handler.removeCallbacks(progressUpdater);
	      playButton.setImageResource(R.drawable.ic_play);
	    }
	
	    @Override
	    public void onSeekTo(int arg0)
	    {
	      handler.postDelayed(progressUpdater, 100);
	    }
	
	    @Override
	    public void onPlaying()
	    {
	      handler.postDelayed(progressUpdater, 100);
	      // The button icon follows the playback state, here and in onStopped.
	      playButton.setImageResource(R.drawable.ic_pause);
	      updateProgress();
	    }
	
	    @Override
	    public void onBuffering(boolean arg0)
	    {
	    }
  };
 
  /**
   * Of these callbacks only a() does anything, refreshing the label and bar.
   */
  YouTubePlayer.PlayerStateChangeListener stateChangeListener = 
		new YouTubePlayer.PlayerStateChangeListener() 
	  { 
		    @Override
		    public void a()
		    {
		      updateProgress();
		    }
		
		    @Override
		    public void onError(YouTubePlayer.ErrorReason arg0)
		    {
		    }
		
		    @Override
		    public void e()
		    {
		    }
		
		    @Override
		    public void c()
		    {
		    }
		
		    @Override
		    public void b()
		    {
		    }
		
		    @Override
		    public void onLoaded(String arg0)
		    {
		    } 
  };

  @Override
  public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) 
  {
    if (player == null) return;

	// Stored before updateProgress, which returns early while the field is null.
	this.player = player;
    updateProgress();

    if (!wasRestored)
    {
      player.d(true); 
      player.a(UrlHelper.getVideoId(videoUrl));
    }
    
    player.b(true);
    // The chromeless style hides the player's own controls, which is why this screen supplies its
    // own.
    player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
    // The listeners are attached on every successful initialization, restored or not.
    player.setPlayerStateChangeListener(stateChangeListener);
    player.setPlaybackEventListener(playbackListener);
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
    if (requestCode == 1) 
    {
    	getPlayerView().initialize(apiKey, this);
    }
  }
 	
  @Override
  public void onBackPressed() 
  {  
	    super.onBackPressed();  
  }
   
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_player);
  
        Intent intent = this.getIntent();
        videoUrl= intent.getStringExtra("url");
        
        
		String activityTitle = intent.getStringExtra("KEY_ACTIVITY_TITLE");
		setTitle(activityTitle);
		
	    playerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
	    playerView.initialize(apiKey, this);
	    
	    controlView = findViewById(R.id.video_control);
	    playButton = (ImageButton) findViewById(R.id.play_video);
		playTimeView = (TextView) findViewById(R.id.play_time);
	    seekBar = (SeekBar) findViewById(R.id.video_seekbar);
	    handler = new Handler();

	    // The activity itself handles seek-bar events, so onStartTrackingTouch and
	    // onStopTrackingTouch above receive them.
	    seekBar.setOnSeekBarChangeListener(this);
	    playButton.setOnClickListener(new View.OnClickListener()
		{ 
			@Override
			public void onClick(View arg0)
			{
				// Clicks before initialization succeeds are ignored.
				if (player != null )
				{
					if (player.isPlaying() == false)
					{	
						player.play();
						playButton.setImageResource(R.drawable.ic_pause);
					}
					else
					{	
						player.pause();
						playButton.setImageResource(R.drawable.ic_play);
					}
				}
		 
			}
		});

}
}
