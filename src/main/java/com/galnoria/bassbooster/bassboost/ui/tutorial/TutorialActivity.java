/*
 * Runs a four-slide tutorial screen, numbered 0 to 3, that the user moves through by swiping
 * across one touch view. A left swipe advances from slides 0, 1 and 2, and a right swipe steps
 * back from slides 2 and 3. Each move is a chain of view animations whose listeners show and hide
 * views, start the next phase, and finally set currentSlide and clear transitionInProgress. While
 * that flag is set, further swipes are ignored. The button on the last slide closes the activity.
 */
package com.galnoria.bassbooster.bassboost.ui.tutorial;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.galnoria.bassbooster.R;

public class TutorialActivity extends Activity {

	/**
	 * Maps swipes onto the slide state machine. Both hooks return true even while a transition is
	 * running, so every recognized swipe is consumed whether or not it starts anything.
	 */
	class CustomOnSlidingTouchListener extends OnSlidingTouchListener{
		public boolean onSlideLeft()
		{
			if (!transitionInProgress){
				if (currentSlide == 0) {
					startTransition1_1();
				} else if (currentSlide == 1) {
					startTransition2_1();
				} else if (currentSlide == 2) {
					startTransition3_1();
				}
			}
			return true;
		}
		/**
		 * Only slides 2 and 3 can step back; a right swipe on slide 0 or 1 does nothing.
		 */
		public boolean onSlideRight()
		{
			if (!transitionInProgress){
				if (currentSlide == 2) {
					startReverseTransition2_1();
				}
				// The reverse from slide 2 leaves currentSlide at 2 until its animations end, so
				// this second check cannot also fire during the same swipe.
				if (currentSlide == 3) {
					startReverseTransition3_1();
				}
			}
			return true;
		}
	}
	
	//Slide 0 elements
	private View slide0Background = null;
	private ImageView slide0Logo = null;
	private View  slide0Text = null;

	//Slide 1 elements
	private View  slide1Text = null;
	private View  slide1Indicator = null;
	private View  slide1Image = null;

	//Slide 2 elements
	private View  slide2Text = null;
	private View  slide2Indicator = null;
	private View  slide2Image = null;

	//Slide 3 elements
	private View  slide3Text = null;
	private View  slide3Indicator = null;
	private Button slide3Button = null;
	private View  slide3ImageBoomerLeft = null;
	private View  slide3ImageBoomerRight = null;
	private View  slide3ImageBoomerBoomingLeft = null;
	private View  slide3ImageBoomerBoomingRight = null;
	
	//State related variable
	private int currentSlide = 0;
	/**
	 * Set at the start of every transition and cleared only by the listener of its last animation,
	 * so exactly one transition runs at a time. currentSlide (0 to 3) changes only at that same
	 * point.
	 */
	private boolean transitionInProgress = false;
	
	/**
	 * Besides looking up every slide view, this locks orientation, wires the finish button, puts
	 * the swipe listener on the touch view and sets a fade as the activity's enter and exit
	 * animation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tuto);

		// The isTablet boolean resource picks the orientation: tablets get sensor landscape, all
		// others sensor portrait.
		if (getResources().getBoolean(R.bool.isTablet)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		
		//Slide 0 elements
		slide0Background = findViewById(R.id.slide0Background);
		slide0Logo = (ImageView) findViewById(R.id.slide0Logo);
		slide0Text = findViewById(R.id.slide0Text);
		
		//Slide 1 elements
		slide1Text = 			findViewById(R.id.slide1Text);
		slide1Indicator = 		findViewById(R.id.slide1Indicator);
		slide1Image = 			findViewById(R.id.slide1Image);	

		//Slide 2 elements
		slide2Text = 			findViewById(R.id.slide2Text);
		slide2Indicator = 		findViewById(R.id.slide2Indicator);
		slide2Image = 			findViewById(R.id.slide2Image);	
	
		//Slide 3 elements
		slide3Text = 			findViewById(R.id.slide3Text);
		slide3Indicator = 		findViewById(R.id.slide3Indicator);
		slide3Button = 			(Button) findViewById(R.id.slide3Button);
		slide3Button.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		slide3ImageBoomerLeft = 		findViewById(R.id.slide3ImageBoomerLeft);	
		slide3ImageBoomerRight = 		findViewById(R.id.slide3ImageBoomerRight);	
		slide3ImageBoomerBoomingLeft =  findViewById(R.id.slide3ImageBoomerBoomingLeft);	
		slide3ImageBoomerBoomingRight = findViewById(R.id.slide3ImageBoomerBoomingRight);
		
		//Sliding detection
		findViewById(R.id.touchView).setOnTouchListener(new CustomOnSlidingTouchListener());
		
		//Global transition
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	@Override
	public void onBackPressed() {		
		super.onBackPressed();
	}
	
	/**
	 * Runs the booming-image animations once slide 3 has finished arriving. This replaces the
	 * translation animations those two views carried.
	 */
	private void startAnimation4(){
		Animation fadeOutLeftBoomingAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tuto_slide4_boomer_booming_left);
		Animation fadeOutRightBoomingAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tuto_slide4_boomer_booming_right);
		
		slide3ImageBoomerBoomingLeft.startAnimation(fadeOutLeftBoomingAnim);
		slide3ImageBoomerBoomingRight.startAnimation(fadeOutRightBoomingAnim);
	}
	
	/**
	 * First phase of slide 0 to 1. The background and text share one fade-out instance, and only
	 * the logo's translation has a listener, so its end alone drives the next phase.
	 */
	private void startTransition1_1(){
		transitionInProgress = true;
		Animation fadeOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tuto_slide0_fade_out);
		Animation translationOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tuto_slide0_translation_out_left);	
		translationOutAnim.setAnimationListener(new AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) {

			}			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}			
			@Override
			public void onAnimationEnd(Animation animation) {
				endTransition1_1();
			}
		});
		
		slide0Background.startAnimation(fadeOutAnim);
		slide0Logo.startAnimation(translationOutAnim);
		slide0Text.startAnimation(fadeOutAnim);
	}
	
	/**
	 * Hides the slide 0 views and clears the logo's click listener once the logo has left, then
	 * starts the slide 1 entrance. transitionInProgress stays true across both phases.
	 */
	private void endTransition1_1(){
		slide0Logo.setOnClickListener(null);
		slide0Background.setVisibility(View.INVISIBLE);
		slide0Logo.setVisibility(View.INVISIBLE);
		slide0Text.setVisibility(View.INVISIBLE);

		startTransition1_2();	
	}
	
	/**
	 * Slide 1 views are made visible from the text animation's start callback rather than
	 * beforehand, so they appear together as the entrance begins.
	 */
	private void startTransition1_2(){
		Animation fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		
		slide1Indicator.startAnimation(fadeInAnim);

		Animation translationInText = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tuto_slide1_translation_in_text);	
		translationInText.setAnimationListener(new AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) {
				slide1Text.setVisibility(View.VISIBLE);
				slide1Indicator.setVisibility(View.VISIBLE);
				slide1Image.setVisibility(View.VISIBLE);

			}			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		slide1Text.startAnimation(translationInText);
		
		Animation translationInPlayer = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tuto_slide1_translation_in_player);	
		slide1Image.startAnimation(translationInPlayer);	
		
		Animation translationNextPlayer = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tuto_slide1_translation_next_player);	
		// The slide2Image animation is the longest-lived part of this phase. Its end, not the text
		// or player animation, marks arrival on slide 1.
		translationNextPlayer.setAnimationListener(new AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) {
				slide2Image.setVisibility(View.VISIBLE);
			}			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}			
			@Override
			public void onAnimationEnd(Animation animation) {
				endTransition1_2();
			}
		});
				
		slide2Image.startAnimation(translationNextPlayer);	
	}

	/**
	 * Completes slide 0 to 1 and unblocks swipes.
	 */
	public void endTransition1_2(){
		currentSlide = 1;
		transitionInProgress = false;
	}
	
	/**
	 * Slide 1 to 2. The slide 2 text and indicator become visible when their fade-in starts, and
	 * the slide 1 text and indicator are hidden when it ends. The transition completes when
	 * slide2Image's translation ends.
	 */
	private void startTransition2_1(){
		transitionInProgress = true;
		Animation fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		slide2Indicator.startAnimation(fadeInAnim);

		Animation fadeOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		Animation fadeInText = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		fadeInText.setAnimationListener(new AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) {
				slide2Text.setVisibility(View.VISIBLE);
				slide2Indicator.setVisibility(View.VISIBLE);
			}			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}			
			@Override
			public void onAnimationEnd(Animation animation) {
				slide1Text.setVisibility(View.INVISIBLE);

				// Detaches the fade-in left on slide1Indicator by the previous transition before
				// hiding it.
				slide1Indicator.clearAnimation();
				slide1Indicator.setVisibility(View.INVISIBLE);
			}
		});
		slide1Text.startAnimation(fadeOutAnim);
		slide2Text.startAnimation(fadeInText);

		
		Animation translationOutPlayer = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tuto_slide2_translation_out_player);	
		// slide1Image is hidden only after its exit translation, so it stays on screen while it
		// moves out.
		translationOutPlayer.setAnimationListener(new AnimationListener() {					
			@Override
			public void onAnimationStart(Animation animation) {
			}			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}			
			@Override
			public void onAnimationEnd(Animation animation) {
				slide1Image.setVisibility(View.INVISIBLE);
			}
		});
		slide1Image.startAnimation(translationOutPlayer);	

		Animation translationInEffect = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tuto_slide2_translation_in_effect);	
		translationInEffect.setAnimationListener(new AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) {
				slide2Image.setVisibility(View.VISIBLE);
			}			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}			
			@Override
			public void onAnimationEnd(Animation animation) {
				endTransition2_1();
			}
		});
		slide2Image.startAnimation(translationInEffect);
	}

	/**
	 * Completes slide 1 to 2 and unblocks swipes.
	 */
	public void endTransition2_1(){
		currentSlide = 2;
		transitionInProgress = false;
	}
	
	/**
	 * Slide 2 back to 1. slide2Indicator and slide2Text fade out and slide1Text fades in.
	 */
	private void startReverseTransition2_1(){
		// Unlike the forward moves, this reverse completes inline, in the listener of the
		// slide2Image exit at the end of this method, which sets currentSlide to 1.
		transitionInProgress = true;
		Animation fadeOutIndicator = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		slide2Indicator.startAnimation(fadeOutIndicator);

		Animation fadeOutText = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		Animation fadeInText = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		// The listener sits on the slide 2 text fade-out: its start reveals the slide 1 text and
		// indicator, and its end hides the slide 2 text and indicator.
		fadeOutText.setAnimationListener(new AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) {
				slide1Text.setVisibility(View.VISIBLE);
				slide1Indicator.setVisibility(View.VISIBLE);
			}			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}			
			@Override
			public void onAnimationEnd(Animation animation) {
				slide2Text.setVisibility(View.INVISIBLE);

				slide2Indicator.setVisibility(View.INVISIBLE);
			}
		});
		slide1Text.startAnimation(fadeInText);
		slide2Text.startAnimation(fadeOutText);
		
		Animation translationInPlayer = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tuto_slide_in_left);	
		translationInPlayer.setAnimationListener(new AnimationListener() {					
			@Override
			public void onAnimationStart(Animation animation) {
				slide1Image.setVisibility(View.VISIBLE);
			}			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		
		slide1Image.startAnimation(translationInPlayer);	

		Animation translationOutEffect = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tuto_slide_out_right);	
		translationOutEffect.setAnimationListener(new AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) {
				slide2Image.setVisibility(View.VISIBLE);
			}			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}			
			// The end of slide2Image's exit is what completes the return to slide 1.
			@Override
			public void onAnimationEnd(Animation animation) {	
				slide2Image.setVisibility(View.INVISIBLE);
				currentSlide = 1;
				transitionInProgress = false;
			}
		});
		slide2Image.startAnimation(translationOutEffect);
	}

	
	/**
	 * First phase of slide 2 to 3. The end of the slide2Image fade-out hides that image, fades in
	 * the boomer images, shows the booming images and starts the second phase.
	 */
	private void startTransition3_1(){
		transitionInProgress = true;
		Animation fadeInIndicator = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		slide3Indicator.startAnimation(fadeInIndicator);

		Animation fadeOutText = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		fadeOutText.setAnimationListener(new AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) {
			}			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}			
			@Override
			public void onAnimationEnd(Animation animation) {
				slide2Text.setVisibility(View.INVISIBLE);
				slide2Indicator.clearAnimation();
				slide2Indicator.setVisibility(View.INVISIBLE);
			}
		});
		slide2Text.startAnimation(fadeOutText);
		
		// final so the fadeOutIcon listener below can start it. One instance is shared by the left
		// and right boomer images.
		final Animation fadeInIcon = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		fadeInIcon.setAnimationListener(new AnimationListener() {					
			@Override
			public void onAnimationStart(Animation animation) {
				slide3ImageBoomerLeft.setVisibility(View.VISIBLE);
				slide3ImageBoomerRight.setVisibility(View.VISIBLE);
			
			}			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		
		Animation fadeOutIcon = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		fadeOutIcon.setAnimationListener(new AnimationListener() {					
			@Override
			public void onAnimationStart(Animation animation) {
				Log.d("animation", "onAnimationStart fadeOutIcon!!!");
			}			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}			
			@Override
			public void onAnimationEnd(Animation animation) {
				Log.d("animation", "onAnimationEnd fadeOutIcon!!!");

				slide2Image.setVisibility(View.INVISIBLE);
				
				// The boomer images become visible from fadeInIcon's start callback, so they
				// appear only as this fade begins.
				slide3ImageBoomerLeft.startAnimation(fadeInIcon);
				slide3ImageBoomerRight.startAnimation(fadeInIcon);
				slide3ImageBoomerBoomingLeft.setVisibility(View.VISIBLE);
				slide3ImageBoomerBoomingRight.setVisibility(View.VISIBLE);
				
				startTransition3_2();
			}
		});
		
		slide2Image.startAnimation(fadeOutIcon);
	}

	/**
	 * Second phase of slide 2 to 3: it fades in the slide 3 text, button and indicator, and slides
	 * the boomer and booming images into place.
	 */
	private void startTransition3_2(){
		Animation fadeInText = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		Animation fadeInButton = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		fadeInText.setAnimationListener(new AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) {
				slide3Text.setVisibility(View.VISIBLE);
				slide3Button.setVisibility(View.VISIBLE);
				slide3Indicator.setVisibility(View.VISIBLE);
			}			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		slide3Button.startAnimation(fadeInButton);
		slide3Text.startAnimation(fadeInText);

		Animation leftTranslationBoomer = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tuto_slide3_translation_left_boomer);	
		Animation rightTranslationBoomer = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tuto_slide3_translation_right_boomer);	
		// Each of the four views gets its own instance, so the left and right translations are
		// loaded twice, once for the plain image and once for the booming image.
		Animation leftTranslationBoomingBoomer = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tuto_slide3_translation_left_boomer);	
		Animation rightTranslationBoomingBoomer = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tuto_slide3_translation_right_boomer);	
		// Only the right boomer's translation carries the completion listener. Its end sets slide
		// 3, unblocks swipes and starts the booming animation.
		rightTranslationBoomer.setAnimationListener(new AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) {					
			}			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}			
			@Override
			public void onAnimationEnd(Animation animation) {
				currentSlide = 3;
				transitionInProgress = false;
				
				startAnimation4();
			}
		});
		
		slide3ImageBoomerLeft.startAnimation(leftTranslationBoomer);
		slide3ImageBoomerRight.startAnimation(rightTranslationBoomer);
		
		slide3ImageBoomerBoomingLeft.startAnimation(leftTranslationBoomingBoomer);
		slide3ImageBoomerBoomingRight.startAnimation(rightTranslationBoomingBoomer);
	}


	/**
	 * Slide 3 back to 2. Everything on slide 3 fades out, and the end of the text fade-out alone
	 * resets the slide 3 views and brings back the slide 2 image and text.
	 */
	private void startReverseTransition3_1(){
		transitionInProgress = true;

		// final so the anonymous listeners below can start them.
		final Animation fadeInIcon = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		final Animation fadeInIndicator = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

		fadeInIndicator.setAnimationListener(new AnimationListener() {					
			@Override
			public void onAnimationStart(Animation animation) {
				slide2Indicator.setVisibility(View.VISIBLE);
			}			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		
		Animation fadeOutIcon = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		Animation fadeOutText = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		fadeOutText.setAnimationListener(new AnimationListener() {					
			@Override
			public void onAnimationStart(Animation animation) {
				// The slide 2 indicator fades back in at the same moment the slide 3 text begins
				// fading out, not after it.
				slide2Indicator.startAnimation(fadeInIndicator);
			}			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}			
			@Override
			public void onAnimationEnd(Animation animation) {
				slide3Text.setVisibility(View.INVISIBLE);

				// Each slide 3 view has its animation cleared before being hidden. This covers the
				// booming images, which still carry the animation started by startAnimation4.
				slide3Indicator.clearAnimation();
				slide3Indicator.setVisibility(View.INVISIBLE);
	
				slide3Button.clearAnimation();
				slide3Button.setVisibility(View.INVISIBLE);
				
				slide3ImageBoomerLeft.clearAnimation();
				slide3ImageBoomerLeft.setVisibility(View.INVISIBLE);
				slide3ImageBoomerRight.clearAnimation();
				slide3ImageBoomerRight.setVisibility(View.INVISIBLE);
				slide3ImageBoomerBoomingLeft.clearAnimation();
				slide3ImageBoomerBoomingLeft.setVisibility(View.INVISIBLE);
				slide3ImageBoomerBoomingRight.clearAnimation();
				slide3ImageBoomerBoomingRight.setVisibility(View.INVISIBLE);
				
				slide2Image.setVisibility(View.VISIBLE);

				slide2Text.setVisibility(View.VISIBLE);
				
				// One fadeInIcon instance is shared by slide2Image and slide2Text.
				slide2Image.startAnimation(fadeInIcon);
				slide2Text.startAnimation(fadeInIcon);

				currentSlide = 2;
				transitionInProgress = false;
			}
		});
		
		slide3Text.startAnimation(fadeOutText);
		
		// fadeOutIcon has no listener and is shared by six views. Completion depends only on the
		// text fade-out above.
		slide3Button.startAnimation(fadeOutIcon);
		slide3Indicator.startAnimation(fadeOutIcon);
		
		slide3ImageBoomerLeft.startAnimation(fadeOutIcon);
		slide3ImageBoomerRight.startAnimation(fadeOutIcon);
		slide3ImageBoomerBoomingLeft.startAnimation(fadeOutIcon);
		slide3ImageBoomerBoomingRight.startAnimation(fadeOutIcon);
	}
	
}
