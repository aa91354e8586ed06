/*
 * Reports storage and RAM sizes in bytes. Each of the four storage methods builds a StatFs for
 * either the external storage directory or the data directory, then multiplies the block size by
 * the total or the available block count. From API 18 on they use the long-returning StatFs
 * getters, and below that the int ones. getTotalRamMemory reads /proc/meminfo instead. The methods
 * share no state and can be called in any order.
 */
package com.ZalneRix.HWInfo;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class MemoryInfo {
	
	/**
	 * Total bytes of the external storage volume. For example, 4096-byte blocks × 1,000,000 blocks
	 * = 4,096,000,000 bytes; the product is computed in long, so it cannot overflow int.
	 */
	@SuppressLint("NewApi")
	public long getSDTotleMemSize(){ 
		int sdkVersion = Build.VERSION.SDK_INT;
		long blockSize, blockCount;
		
        File path = Environment.getExternalStorageDirectory(); 
        StatFs stat = new StatFs(path.getPath()); 
        // Below API 18 only the int getters exist; their results widen to long before the
        // multiplication.
        if(sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2){
            blockSize = stat.getBlockSize();
            blockCount = stat.getBlockCount(); 
        }
        else{
        	blockSize = stat.getBlockSizeLong();
            blockCount = stat.getBlockCountLong(); 
        }
        
        return blockSize * blockCount;
    } 
    
	/**
	 * Same computation as getSDTotleMemSize, but it counts only the blocks available to
	 * applications rather than every block on the volume.
	 */
	@SuppressLint("NewApi")
    public long getSDAvailableMemSize(){ 
		int sdkVersion = Build.VERSION.SDK_INT;
		long blockSize, blockCount;
        
		File path = Environment.getExternalStorageDirectory(); 
        StatFs stat = new StatFs(path.getPath()); 
        if(sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2){
            blockSize = stat.getBlockSize();
            blockCount = stat.getAvailableBlocks(); 
        }
        else{
        	blockSize = stat.getBlockSizeLong();
            blockCount = stat.getAvailableBlocksLong(); 
            
        }
        return blockSize * blockCount;
    } 
    
    /**
     * Same total-size computation as for external storage, applied to the data partition.
     */
    @SuppressLint("NewApi")
    public long getRomTotleMemSize(){
    	int sdkVersion = Build.VERSION.SDK_INT;
		long blockSize, blockCount;
		
        File path = Environment.getDataDirectory(); 
        StatFs stat = new StatFs(path.getPath()); 
        if(sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2){
            blockSize = stat.getBlockSize();
            blockCount = stat.getBlockCount(); 
        }
        else{
        	blockSize = stat.getBlockSizeLong();
            blockCount = stat.getBlockCountLong(); 
        }
        
        return blockSize * blockCount;
    } 
    
	/**
	 * Available bytes on the data partition, computed the same way as getSDAvailableMemSize.
	 */
	@SuppressLint("NewApi")
    public long getRomAvailableMemSize(){
    	int sdkVersion = Build.VERSION.SDK_INT;
		long blockSize, blockCount;
        
		File path = Environment.getDataDirectory(); 
        StatFs stat = new StatFs(path.getPath()); 
        if(sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2){
            blockSize = stat.getBlockSize();
            blockCount = stat.getAvailableBlocks(); 
        }
        else{
        	blockSize = stat.getBlockSizeLong();
            blockCount = stat.getAvailableBlocksLong(); 
        }
        return blockSize * blockCount;
    }
	
	public int getSDKVersion(){
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * Parses only the first line of /proc/meminfo (MemTotal), whose second whitespace-separated
	 * token is in kB. For example, "MemTotal: 2048000 kB" splits into three tokens and gives
	 * 2048000 × 1024 = 2,097,152,000 bytes. An IOException is logged and 0 is returned.
	 */
	public long getTotalRamMemory()
	{
	    String path = "/proc/meminfo";
	    long initial_memory = 0;
	    try
	    {
	        FileReader localFileReader = new FileReader(path);
	        BufferedReader local_buffereReader = new BufferedReader(localFileReader, 8192);
	        String[] arrayOfString = local_buffereReader.readLine().split("\\s+");
	        for (String num : arrayOfString)
	        {
	            Log.i("MemoryInfo", num);
	        }
	        initial_memory = Integer.valueOf(arrayOfString[1]).longValue() * 1024L;//total Memory
	        local_buffereReader.close();
	    }
	    catch (IOException e)
	    {
	    	Log.e("MemoryInfo", e.getMessage());
	    }
	    Log.i("MemoryInfo", "Totle memory =" + initial_memory);
	    return initial_memory;
	}
}
