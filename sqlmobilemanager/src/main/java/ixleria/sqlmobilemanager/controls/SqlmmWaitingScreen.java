/*
 * Shows a popup whose bitmap is redrawn by a timer every 150 ms with a backdrop, the next frame of
 * an hourglass strip and a short message, so the user sees progress while a command runs. Pressing
 * Escape asks whether to stop the command and, if so, stops its asynchronous job through the
 * application wrapper and removes the hourglass.
 */
package ixleria.sqlmobilemanager.controls;

import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.CDBAException;

import java.util.Timer;
import java.util.TimerTask;

import net.rim.device.api.system.Application;
import net.rim.device.api.system.Bitmap;
import net.rim.device.api.system.Characters;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.BitmapField;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.container.PopupScreen;
import net.rim.device.api.ui.container.VerticalFieldManager;

public class SqlmmWaitingScreen extends PopupScreen {

	BitmapField myBitmapField = new BitmapField();
	Bitmap backdrop = Bitmap.getBitmapResource("waitingbackground.png");
	Bitmap hourglass = Bitmap.getBitmapResource("AnimatedHourGlass.png");
	ApplicationWrapper _app = null;
	Timer timer = new Timer();
	TimerTask updateTask;
	/**
	 * Command key passed to the wrapper to look up the asynchronous job that Escape may stop.
	 */
	int _Command = -1;
	/**
	 * Left edge of the current 32-pixel hourglass frame within the strip bitmap.
	 */
	int xdest = 0;
	Bitmap myBitmap = new Bitmap(165, 95);  
	BitmapField waitingField = new BitmapField(myBitmap); 
	Graphics myGraphics = new Graphics(myBitmap);    



	public SqlmmWaitingScreen(final ApplicationWrapper app, int Command, String value) {
		super(new VerticalFieldManager(), Field.FOCUSABLE);
		_app = app;
		_Command = Command;

		// Messages over 33 characters are cut to 30 plus "...", so the text is at most 33
		// characters long.
		if (value.length() > 33) {
			value = value.substring(0, 30) + "...";
		}
		final String message = value;


		updateTask = new TimerTask() {

			public void run() {

				// The task runs on the Timer thread, so the event lock is held while the shown
				// bitmap is drawn and set.
				synchronized (Application.getEventLock()) {
					myGraphics.drawBitmap (0, 0, 165, 95, backdrop, 0, 0);
					myGraphics.drawBitmap(66,50,32, 22, hourglass,xdest,0);
					myGraphics.setFont(Font.getDefault().derive(Font.PLAIN, _app.getBigFontSize()));
					myGraphics.drawText(message, 10, 10);

					// Frame edges run 0, 32, ..., 448; the next step gives 480, which is at least
					// 479, so it wraps to 0, for 15 frames in all.
					xdest = xdest + 32;
					if (xdest >= 479) {
						xdest = 0;
					}
					waitingField.setBitmap(myBitmap);        
				}
			}
		};


		add(waitingField);

		// First redraw after 40 ms, then every 150 ms until dispose cancels the timer.
		timer.scheduleAtFixedRate(updateTask, 40, 150);

	}
	
	public ApplicationWrapper getApp() {
		return _app;
	}

	public boolean onClose() {
		// Clears the wrapper's hourglass reference so it no longer points at a closed screen.
		_app.setHourglass(null);
		return true;
	}

	public void dispose() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (updateTask != null) {
			updateTask = null; 
		}
	}
	
	public boolean keyChar(char key, int status, int time)
	{

		boolean retval = false;

		switch (key)
		{
		case Characters.ESCAPE:
			// The confirmation dialog is posted to run later on the event thread, not inside the
			// key handler.
			UiApplication.getUiApplication().invokeLater(new Runnable() {

				public void run() {

					int response = Dialog.ask(Dialog.D_YES_NO, "Are you sure you want to stop this command?");
					if (response == Dialog.YES) {
						
						try {
							if (_app.getAsyncID(_Command) >= 0) {
								_app.Stop(_app.getAsyncID(_Command)); 
							}
							_app.HourglassRemove();
						} catch (CDBAException ex) {
							ex.printStackTrace();
						} catch (Exception ex){
							ex.printStackTrace();
						}
						
						
					} else {
						// On "No", the hourglass is still removed when no asynchronous job exists
						// for this command.
						if (_app.getAsyncID(_Command) < 0) _app.HourglassRemove(); 
					}
					

				}
			});
			retval = true;
			break;
		default:
			retval = super.keyChar(key, status, time);
			break;
		}
		return retval;
	}

}
