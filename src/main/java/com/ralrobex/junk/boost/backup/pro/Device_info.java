/*
 * Gathers device diagnostics into two static text fields: ALL_info from Build and version fields
 * plus the carrier name, and MEMORY_info from system and per-process memory figures. It also
 * samples CPU load from /proc/stat and formats total RAM from /proc/meminfo. logUsersDeviceInfo
 * overwrites ALL_info, so it has to run before getNetworkOperatorName, which only appends.
 * logMemoryInfo likewise overwrites MEMORY_info before adding a block per process.
 */
package com.ralrobex.junk.boost.backup.pro;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Device_info {
	static String ALL_info;
	public static void logUsersDeviceInfo() {
		  // Assigning rather than appending drops any carrier line added earlier, so calling this
		  // again resets the text to Build data only.
		  ALL_info = "phone manufacturer=" +android.os.Build.MANUFACTURER+"\n"+
		    "phone board="+android.os.Build.BOARD+"\n"+
		    "phone BOOTLOADER=" +android.os.Build.BOOTLOADER+"\n"+
		    "phone BRAND="+android.os.Build.BRAND+"\n"+
		    "phone CPU_ABI="+android.os.Build.CPU_ABI+"\n"+
		    "phone CPU_ABI2="+android.os.Build.CPU_ABI2+"\n"+
		    "phone DEVICE="+android.os.Build.DEVICE+"\n"+
		    "phone DISPLAY="+android.os.Build.DISPLAY+"\n"+
		    "phone FINGERPRINT="+android.os.Build.FINGERPRINT+"\n"+
		    "phone HARDWARE="+android.os.Build.HARDWARE+"\n"+
		    "phone HOST="+android.os.Build.HOST+"\n"+
		    "phone ID="+android.os.Build.ID+"\n"+
		    "phone MANUFACTURER="+android.os.Build.MANUFACTURER+"\n"+
		    "phone MODEL="+android.os.Build.MODEL+"\n"+
		    "phone PRODUCT="+android.os.Build.PRODUCT+"\n"+
		    "phone RADIO="+android.os.Build.RADIO+"\n"+
		    "phone TAGS="+android.os.Build.TAGS+"\n"+
		    "phone TYPE="+android.os.Build.TYPE+"\n"+
		    "phone USER="+android.os.Build.USER+"\n"+
		    "phone UNKNOWN="+android.os.Build.UNKNOWN+"\n"+

		    "phone CODENAME="+android.os.Build.VERSION.CODENAME+"\n"+
		    "phone INCREMENTAL="+android.os.Build.VERSION.INCREMENTAL+"\n"+
		    "phone RELEASE="+android.os.Build.VERSION.RELEASE+"\n"+
		    "phone SDK="+android.os.Build.VERSION.SDK+"\n"+
		    "phone SDK_INT="+android.os.Build.VERSION.SDK_INT+"\n"+
		    "phone CUR_DEVELOPMENT="+android.os.Build.VERSION_CODES.CUR_DEVELOPMENT+"\n"+
		    "phone BASE="+android.os.Build.VERSION_CODES.BASE+"\n"+
		    "phone BASE_1_1="+android.os.Build.VERSION_CODES.BASE_1_1;
		  
		
	}
	public static String getNetworkOperatorName(Context context)
	{
		TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = tManager.getNetworkOperatorName();
		// Each call adds another carrier line; before logUsersDeviceInfo has run the field is
		// null, and the concatenation starts with the text null.
		ALL_info += "\n" + "carrier name="+networkOperator;
		return networkOperator;
	}
	/**
	 * Takes two snapshots of the aggregate CPU counters 360 ms apart and returns busy time over
	 * total time for that interval. The result is a fraction between 0 and 1, not a percentage,
	 * and the calling thread is blocked during the pause.
	 */
	public static float getCPUUsage()
	{
		float cpuUsed = 0; 
		try {
			RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");

			// The aggregate line begins with the cpu label and two spaces, so splitting on one
			// space leaves an empty token at index 1; index 5 is read as idle and indices 2 to 4
			// and 6 to 8 are summed as busy time.
			String[] toks = reader.readLine().split(" ");

			long idle1 = Long.parseLong(toks[5]);
			long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
					+ Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

			try {
				Thread.sleep(360);
			} catch (Exception e) {}

			reader.seek(0);
			String load = reader.readLine();
			reader.close();

			toks = load.split(" ");

			long idle2 = Long.parseLong(toks[5]);
			long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
					+ Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

			// For example, busy 1000 then 1100 and idle 4000 then 4300 give 100 / (5400 - 5000) =
			// 0.25.
			cpuUsed = (float) (cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return cpuUsed;
	}
	static String MEMORY_info;
	public String getTotalRAM() {

		DecimalFormat twoDecimalForm = new DecimalFormat("#.##");
	    String lastValue="";
	    
	    try {
	        RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
	        // Only the first line is read, which holds the total memory in kB.
	        String load = reader.readLine();

	        // Get the Number value from the string
	        Pattern p = Pattern.compile("(\\d+)");
	        Matcher m = p.matcher(load);
	        String value = "";
	        // The loop keeps the last run of digits on the line, which for "MemTotal: 3882456 kB"
	        // is the only number present.
	        while (m.find()) {
	            value = m.group(1);
	        }
	        reader.close();
	        
	        
	        double totRam = Double.parseDouble(value);
	        double mb = totRam / 1024.0;
	        double gb = totRam / 1048576.0;
	        double tb = totRam / 1073741824.0;
	        
	        // The largest unit whose value exceeds 1 is chosen, and "#.##" allows at most two
	        // decimals and drops trailing zeros, so 3882456 kB gives 3.7 GB.
	        if (tb > 1) {
	            lastValue = twoDecimalForm.format(tb).concat(" TB");
	        } else if (gb > 1) {
	            lastValue = twoDecimalForm.format(gb).concat(" GB");
	        } else if (mb > 1) {
	            lastValue = twoDecimalForm.format(mb).concat(" MB");     
	        } else {
	            lastValue = twoDecimalForm.format(totRam).concat(" KB");
	        }

	        
	    } catch (IOException ex) {
	        // On a read failure an empty string is returned.
	        ex.printStackTrace();
	    }
	    return lastValue;
	}
	public void logMemoryInfo(final Context context) {
	    // Determine the current memory usage.
	    final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
	    activityManager.getMemoryInfo(memoryInfo);
	    
	    // Assigning here discards the previous report before the per-process blocks are appended.
	    MEMORY_info =  " memoryInfo.availMem " + memoryInfo.availMem + "\n" +
    				" memoryInfo.lowMemory " + memoryInfo.lowMemory + "\n" +
    				" memoryInfo.threshold " + memoryInfo.threshold + "\n";

	    // Get a list of running applications and iterate through each to
	    // determine its name and memory usage.
	    final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
	            activityManager.getRunningAppProcesses();

	    // Transfer the list into a map of PID to process name.
	    final Map<Integer, String> pidMap = new TreeMap<Integer, String>();
	    // The TreeMap keys give ascending pid order in the report, and a repeated pid keeps the
	    // last process name.
	    for (final ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
	        pidMap.put(runningAppProcessInfo.pid, runningAppProcessInfo.processName);
	    }

	    final Collection<Integer> pids = pidMap.keySet();
	    for (int pid : pids) {
	        final int[] pidArray = new int[1];
	        pidArray[0] = pid;
	        // Querying one pid per call keeps each returned MemoryInfo paired with the pid and
	        // name printed beside it.
	        final Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(pidArray);
	        for (Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {
	            MEMORY_info +=
	                    String.format("** MEMINFO in pid %d [%s] **\n",
	                            pidArray[0],
	                            pidMap.get(pidArray[0])) +
	                    " pidMemoryInfo.getTotalPrivateDirty(): " + pidMemoryInfo.getTotalPrivateDirty() + "\n" +
	                    " pidMemoryInfo.getTotalPss(): " + pidMemoryInfo.getTotalPss() + "\n" +
	                    " pidMemoryInfo.getTotalSharedDirty(): " + pidMemoryInfo.getTotalSharedDirty() + "\n";
	        }
	    }
	    

	}



	
}
