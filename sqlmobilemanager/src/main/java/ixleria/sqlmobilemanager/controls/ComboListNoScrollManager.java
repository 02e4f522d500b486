/*
 * Vertical manager that always lays itself out at 150x150, whatever space is offered, while
 * reporting a preferred height of 20.
 */
package ixleria.sqlmobilemanager.controls;

import net.rim.device.api.ui.container.VerticalFieldManager;

class ComboListNoScrollManager extends VerticalFieldManager
	{
		private final ComboListScreen owner;

		public ComboListNoScrollManager( ComboListScreen owner, long style ) {
			super( style );
			this.owner = owner;
		}

		protected void sublayout( int width, int height ) {
			this.setExtent(150, 150);
			super.sublayout( 150,150 );
		}
		
		public int getPreferredHeight() {
			return 20;
		}
	}
