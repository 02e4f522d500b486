package ixleria.sqlmobilemanager.controls;

import java.util.Timer;
import java.util.TimerTask;

import net.rim.device.api.system.Application;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.container.HorizontalFieldManager;

/**
 * Show a floating tooltip in popup.  

 */

public class SqlmmTooltip extends TooltipScreen {
	String _Text = "";
	HorizontalFieldManager hfmTooltip;
	HorzScrollFieldwithCmenu txtTooltip;

	/**
	 * Both timers are static, so every tooltip instance shares them; showing or cancelling one
	 * tooltip cancels the pending timers of any other.
	 */
	private static Timer tmrClear;
	private static Timer tmrShow;
	private ClearTooltip taskClear;
	private ShowTooltip taskShow;
	static boolean blnLoading = false;


	private long intTimeTillShow = 2000; //time in milliseconds to wait until tooltip is shown
	private long intTimeTillClear = 4000; //time in milliseconds to wait until the tooltip is asked to be cleared


	/**
	 * Default constructor for tooltip.
	 */
	public SqlmmTooltip() {
		super(3, 5, ""); //roughly position the floating tooltip in general area
	}


	public void CancelTooltip() {
		if (tmrShow != null) {
			tmrShow.cancel();
			tmrShow = null;
		}
		if (tmrClear != null) {
			tmrClear.cancel();
			tmrClear = null;
		}
	}

	/**
	 * Cancels the show and clear timers.
	 */
	public void dispose() {
		CancelTooltip();
	}

	/**
	 * Instructs the tool tip to show at a specific text and row + col position.
	 * @param Text
	 * @param intXPos
	 * @param intYPos
	 */
	public void Show(String Text, int intXPos, int intYPos) {

		// Throws on a null Text before the try block, so a null reaches the caller rather than the
		// catch below.
		_Text = Text.toString();
		try {

			// Cancel any pending show and clear first so an earlier request cannot pop or push
			// this screen after the new one starts.
			CancelTooltip();
			setxPos(intXPos);
			setyPos(intYPos);
			invalidate();
			try {invalidateLayout();} catch (Exception ex) {}
			setText(_Text);

			// java.util.Timer threads cannot be rescheduled after cancel, so a fresh Timer is
			// created for each show.
			tmrShow = new Timer(); 
			taskShow = new ShowTooltip(this, this);
			tmrShow.schedule(taskShow, intTimeTillShow);

			tmrClear = new Timer(); 
			taskClear = new ClearTooltip(this, this);
			// The clear task is scheduled from the same moment as the show task, so with 2000 and
			// 4000 ms the tooltip is visible for about 2 seconds.
			tmrClear.schedule(taskClear, intTimeTillClear);
		} catch (Exception ex) {

			System.out.println(ex.getMessage().toString());             
		}
	}


	/**
	 * timer task which displays the tooltip after a defined duration or time.
	 */
	static class ShowTooltip extends TimerTask {

		SqlmmTooltip _ttscreen;
		private final SqlmmTooltip owner;

		protected ShowTooltip(SqlmmTooltip owner, SqlmmTooltip ttscreen) {
			this.owner = owner;
			_ttscreen = ttscreen;
		}

		public void run() {
			// The task runs on the Timer thread, so the event lock must be held before touching
			// the UI stack.
			synchronized (Application.getEventLock()) {
				try {
					UiApplication.getUiApplication().pushScreen(_ttscreen);
					blnLoading = false;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}


	/**
	 * Timer task which clears the tooltip after a defined duration of time
	 */
	static class ClearTooltip extends TimerTask {
		SqlmmTooltip _tt;
		private final SqlmmTooltip owner; 
		public ClearTooltip(SqlmmTooltip owner, SqlmmTooltip tt) {
			this.owner = owner; 
			_tt = tt;
		}

		public void run() {
			synchronized (Application.getEventLock()) {
				// Popping a screen that is not on the stack would fail, so it is only popped when
				// displayed.
				if (_tt.isDisplayed()) UiApplication.getUiApplication().popScreen(_tt);
				_tt.dispose();
			}
		}
	}

	/**
	 * Instruct popup (if it is on screen) to immedately be removed
	 */
	public void RemoveTooltip() {

		synchronized (Application.getEventLock()) {

			if (this.isDisplayed()) UiApplication.getUiApplication().popScreen(this);
			this.dispose();
		}
	}


	/**
	 * Returning false lets the click still reach the underlying handling after the tooltip is
	 * dismissed.
	 */
	public boolean trackwheelClick(int status,
			int time)
	{
		RemoveTooltip();
		return false;
	}


	public boolean trackwheelRoll(int amount,
			int status,
			int time)
	{
		RemoveTooltip();
		return false;
	}

}
