package ixleria.sqlmobilemanager.enums;

/// 
/// Column Type Values- either Alpha or Numeric.
/// 
public class ColumnType {
//--------------------------------------------------------------------------
//  <Static Properties>
//--------------------------------------------------------------------------
        public static final int Alpha = 0;
        /**
         * Any value other than 0 or 1 belongs to neither column type.
         */
        public static final int Numeric = 1;
//--------------------------------------------------------------------------
}
