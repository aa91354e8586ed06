/*
 * Checks MemoryInfo's storage, RAM and SDK values against Robolectric's fake file-system
 * statistics and the /proc/meminfo of the machine running the test.
 */
package com.ZalneRix.HWInfo;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MemoryInfoTest {

	@Test
	public void reportsStorageRamAndSdk() throws IOException {
		// The arguments are total, free and available blocks. The expected available size uses the
		// third count (30, not 40), multiplied by BLOCK_SIZE.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 40, 30);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 200, 90, 80);
		MemoryInfo info = new MemoryInfo();

		assertEquals(100L * ShadowStatFs.BLOCK_SIZE, info.getSDTotleMemSize());
		assertEquals(30L * ShadowStatFs.BLOCK_SIZE, info.getSDAvailableMemSize());
		assertEquals(200L * ShadowStatFs.BLOCK_SIZE, info.getRomTotleMemSize());
		assertEquals(80L * ShadowStatFs.BLOCK_SIZE, info.getRomAvailableMemSize());
		// This reads the host's own /proc/meminfo, so the test needs a Linux host. The kB figure
		// times 1024 gives bytes: "MemTotal: 16384 kB" gives 16777216.
		String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0);
		assertEquals(Long.parseLong(memTotal.split("\\s+")[1]) * 1024, info.getTotalRamMemory());
		// 35 is the SDK level these Robolectric runs report; HexActivityTest asserts the same
		// value.
		assertEquals(35, info.getSDKVersion());
	}
}
