/*
 * Timer task that asks the application for new alerts on each run, swallowing any exception so the
 * schedule continues.
 */
package ixleria.sqlmobilemanager.net;

import java.util.TimerTask;

public class DoAA extends TimerTask
{
        static Application _SQLapp = null;
        public DoAA(Application app)
        {
            _SQLapp = app;
        }

        public void run()
        {
            try
            {
                //Get any new alerts
                _SQLapp.GetNewAlerts((short)2,(short)5);

            } catch (Exception ex)
            {

            }

        }
}
