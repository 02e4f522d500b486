/*
 * Vertical manager fixed at 150x20. ComboListScreen nests the 150-high list manager inside it, so
 * that list is shown through a 20-pixel-high window.
 */
package ixleria.sqlmobilemanager.controls;

import net.rim.device.api.ui.container.VerticalFieldManager;

class ComboListScrollManager extends VerticalFieldManager
	{
		private final ComboListScreen owner;
		
		public ComboListScrollManager( ComboListScreen owner, long style ) {
			super( style );
			this.owner = owner;
		}

		protected void sublayout( int width, int height ) {
			this.setExtent(150, 20);
			super.sublayout( 150,20 );
		}
		
		public int getPreferredHeight() {
			return 20;
		}
	}
