/*
 * Integer identifiers for the metrics shown on the server overview. They run from 1 to 26 without
 * gaps, and the package-private constructor keeps instances from being created outside this
 * package.
 */
package ixleria.sqlmobilemanager.enums;

public class ServerOverviewMetrics {

//--------------------------------------------------------------------------
//  <Static Properties>
//--------------------------------------------------------------------------
        public static final int Process = 1;
        /**
         * Process takes 1, so 0 is not assigned to any metric, and each following name takes the
         * next number in listed order.
         */
        public static final int Active = 2;
        public static final int Users = 3;
        public static final int Batch = 4;
        public static final int Trans = 5;
        public static final int NetSend = 6;
        public static final int NetQueue = 7;
        public static final int NetReceive = 8;
        public static final int SqlServermem = 9;
        public static final int CPUPerc = 10;
        public static final int CPUQueue = 11;
        public static final int BufferCache = 12;
        public static final int ProcCache = 13;
        public static final int OSPaging = 14;
        public static final int PageReads = 15;
        public static final int PageWrites = 16;
        public static final int LogFlushes = 17;
        public static final int CheckPointWrites = 18;
        public static final int ReadAheadReads = 19;
        public static final int DiskDataLog = 20;
        public static final int DiskBusyPerc = 21;
        public static final int DiskQueue = 22;
        public static final int DiskReads = 23;
        public static final int DiskWrites = 24;
        /**
         * BufferCacheHR and ProcCacheHR have codes of their own, separate from BufferCache (12)
         * and ProcCache (13), so code must not treat either pair as interchangeable.
         */
        public static final int BufferCacheHR = 25;
        public static final int ProcCacheHR = 26;

//--------------------------------------------------------------------------
//  <Constructor>
//--------------------------------------------------------------------------
        /** Creates a new instance of ServerOverviewMetrics */
        ServerOverviewMetrics() {
        }
//--------------------------------------------------------------------------
//--------------------------------------------------------------------------
}
