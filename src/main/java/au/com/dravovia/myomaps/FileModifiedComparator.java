/*
 * Orders ServerFile entries for the CSV import list so that an entry named "Up" always comes first
 * and the rest follow newest first. Dates come from the last-modified time of the local file at
 * each downloadLink.
 */
package au.com.dravovia.myomaps;

import au.com.dravovia.myomaps.models.ServerFile;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

final class FileModifiedComparator implements Comparator<ServerFile> {
	
	final ImportCSVFileActivity activity;
	
	FileModifiedComparator(ImportCSVFileActivity activity) {
		this.activity = activity;
	}
	
	public final int compare(ServerFile serverFile0, ServerFile serverFile1) {
	   
	    if (serverFile0.displayName.equals("Up")) {
	    	return serverFile1.displayName.equals("Up") ? 0 : -1;
	    }
	    if (serverFile1.displayName.equals("Up")) {
	    	return 1;
	    }
	    
	    // File.lastModified gives 0 for a path that does not exist, so such entries sort after
	    // every existing file.
	    Date date0 = new Date(new File(serverFile0.downloadLink).lastModified());
	    Date date1 = new Date(new File(serverFile1.downloadLink).lastModified());
	    if (date0.after(date1)) {
	    	return -1;
	    }
	    
	    return date0.equals(date1) ? 0 : 1;
	}
	
}
