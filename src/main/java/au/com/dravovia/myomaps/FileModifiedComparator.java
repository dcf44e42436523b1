package au.com.dravovia.myomaps;

import au.com.dravovia.myomaps.models.ServerFile;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

/**
 * Sorts entries with the "Up" entry first, then newest modified file first.
 */
final class FileModifiedComparator implements Comparator {
	
	final ImportCSVFileActivity activity;
	
	FileModifiedComparator(ImportCSVFileActivity activity) {
		this.activity = activity;
	}
	
	public final int compare(Object object0, Object object1) {
	    ServerFile serverFile0 = (ServerFile) object0;
	    ServerFile serverFile1 = (ServerFile) object1;
	   
	    if (serverFile0.displayName.equals("Up")) {
	    	return serverFile1.displayName.equals("Up") ? 0 : -1;
	    }
	    if (serverFile1.displayName.equals("Up")) {
	    	return 1;
	    }
	    
	    File f1 = new File(serverFile0.downloadLink);  
	    File f2 = new File(serverFile1.downloadLink);
	    Date d1 = new Date(f1.lastModified());
	    Date d2 = new Date(f2.lastModified());
	    if (d1.after(d2)) {
	    	return -1;
	    }
	    
	    return d1.equals(d2) ? 0 : 1;
	}
	
}
