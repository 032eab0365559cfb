package cse.unl.edu.ast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Compares two versions of a program (two .java files or two directory trees) in two stages: a
 * text diff pairs identical files, then an AST diff pairs and compares what is left. The counters
 * below accumulate across both stages and are printed by printStats.
 */
public class ASTro {

	/** List of files in the original version  	*/
	private Vector<String> origFiles = new Vector<String>(); 
	
	/** List of files in the modified version 	*/
	private Vector<String> modFiles = new Vector<String>();

	/** How many files were moved between directories or had their file names changed **/
	private int numberFilesASTMatched = 0;
	
	/** Stores the number of pairs of files that are matched based on text 	*/
	private int numberFilesTextMatched = 0;  

	/** Number of pairs of files matched via file name and AST 	*/
	private int numberFilesASTFileMatched = 0;
	private int processedFilesAST = 0;

	/** Stores the number of methods in the original version that were matched with the modified version  	*/
	private int numberOrigMethodsMatched = 0;
	
	/** Stores the number of methods in the original version that were not matched with the modified version  	*/
	private int numberOrigMethodsUnmatched = 0; 
	
	/** Stores the number of methods in the modified version that were matched with the original version  	*/
	private int numberModMethodsMatched = 0;
	
	/** Stores the number of methods in the modified version that were not matched with the original version  	*/
	private int numberModMethodsUnmatched = 0;

	/** Stores the number of methods in the original version that were not changed */
	private int numberOrigMethodsEq = 0;
	
	/** Stores the number of methods in the original version that were changed */
	private int numberOrigMethodsNotEq = 0; 
	
	/** Stores the number of methods in the modified version that were not changed */
	private int numberModMethodsEq = 0; 
	
	/** Stores the number of methods in the modified version that were changed */
	private int numberModMethodsNotEq = 0; 

	private int numberFilesNotTextMatched = 0;
	private int numberFilesIgnored = 0;	
	private int numberFilesAdded = 0;
	private int numberFilesRemoved = 0;
	
	private File origDir = null;
	private File modDir = null;
	/** Two files were given rather than two directories; they are paired whatever their names */
	private boolean comparingFiles = false;
	private String textFileName = "ASTroTextResults.txt";
	
	private static File resultsDir = null;
	static String outDir = "";

	private static long startTime;
	private static long endTime;
	/*Text diff start and stop times*/
	private long textStartTime;
	private long textStopTime;
	/*AST diff start and stop times*/
	private long astStartTime;
	private long astStopTime;

	private static boolean XMLout = true;
	private static boolean HTMLout = true;
	private static boolean CSout = false;

	/** -seq: merge neighbouring blocks of the same change status into code sequences */
	private static boolean codeSequences = false;
	private List<FileDiffData> diffData = new ArrayList<FileDiffData>();

	/**
	*	Prints the statistics collected during the text and AST diffs.
	*/
	private void printStats(){
		long totalTime;
		String str;

		System.out.println("\nASTro Stats...");
		str = "   Number of files ignored: ";
		System.out.println( str + numberFilesIgnored );
		str = "   Number of files added in the \"modified\" directory: ";
		System.out.println( str + numberFilesAdded );
		str = "   Number of files removed from the \"original\" directory: ";
		System.out.println( str + numberFilesRemoved );
		str = "   Number of (Java) files with no text match: ";
		System.out.println( str + numberFilesNotTextMatched );
		str = "   Number of pairs of files matched based on text: ";
		System.out.println( str + numberFilesTextMatched );
		str = "   >>>See " + textFileName + " for details<<<";
		System.out.println( str );
		str = "   Number of pairs of files matched via file name and AST: ";
		System.out.println( str + numberFilesASTFileMatched );
		str = "   Number of files moved directories or changed names (based on AST): ";
		System.out.println( str + numberFilesASTMatched );
		str = "   Number of pairs of files processed using AST: ";
		System.out.println( str + processedFilesAST );
		str = "   >>>See XML files in \"" + outDir + "\" for details<<<";
		System.out.println( str );
		str = "   *****************************************************************************";
		System.out.println( str );
		str = "   Number of matched methods in original version: ";
		System.out.println( str + numberOrigMethodsMatched );
		str = "   Number of unmatched methods in original version: ";
		System.out.println( str + numberOrigMethodsUnmatched );
		str = "   Number of matched methods in modified version: ";
		System.out.println( str + numberModMethodsMatched );
		str = "   Number of unmatched methods in modified version: ";
		System.out.println( str + numberModMethodsUnmatched );
		str = "   Number of equal methods in original version: ";
		System.out.println( str + numberOrigMethodsEq );
		str = "   Number of matched but not equal methods in original version: ";
		System.out.println( str + numberOrigMethodsNotEq );
		str = "   Number of equal methods in modified version: ";
		System.out.println( str + numberModMethodsEq );
		str = "   Number of matched but not equal methods in modified version: ";
		System.out.println( str + numberModMethodsNotEq );
		str = "   *****************************************************************************";
		System.out.println( str );

		totalTime = textStopTime - textStartTime;
		str = "   Text Total Elapsed Time: ";
		System.out.println( str + totalTime + " ms" );
		totalTime = astStopTime - astStartTime;
		str = "   AST Total Elapsed Time: ";
		System.out.println( str + totalTime + " ms" );
		totalTime =  endTime - startTime; 
		str = "   Total time elapsed: ";
		System.out.println( str + totalTime + " ms" );
	
		System.out.println("--> End of ASTro stats.");
	}

	/**
	*	This method writes one group of results of the text diff out to a file,
	*	headed by the given file type.
	*/
	private void writeTextResults( PrintWriter textResults, Vector<String> files, String fileType ){
		String name;
		
		textResults.println("<---" + fileType + "--->");
		Iterator<String> it = files.iterator();
		while( it.hasNext() ){
			name = it.next();
			textResults.println(name);
		}		
	}

	/**
	*	This method will do the basic textual diff of the two versions.
	*	It runs before the AST based diff, which only receives the files
	*	that were not matched by text.
	*/
	private void textDiff(String originalCP , String originalOut){
		PrintWriter 	textResults;
		File origFile, modFile;
		TextDiffer 		td;
		Iterator<String> 	it, it1, it2;
		String 			file1, file2;
		String 			short1, short2;
		String 			matchedString;
		boolean			sameText;
		Vector<String>		matched;
		Vector<String>		different1;
		Vector<String>		different2;
		Vector<String>		processed;
		Vector<String>		ignored;
		int 			methodsMatched;
		boolean			found;
		/* elapsed time stuff */
		Date 			now;

		now = new Date();
		textStartTime = now.getTime();

		/*Init the PrintWriter object*/
		textResults = null;
		
		processed = new Vector<String>(); 		
		matched = new Vector<String>();
		different1 = new Vector<String>();
		different2 = new Vector<String>();
		ignored = new Vector<String>();

		int size1 = origFiles.size();
		int size2 = modFiles.size();
		
		System.out.println( "Text Diff: Started with "+size1+ 
								" file(s) in original version and "+ size2+
								" file(s) in modified version" );
		
		try{
			textResults = new PrintWriter(new FileWriter(outDir+File.separator+textFileName));
			
			System.out.println("Processing original file(s) for text matches");

			/* Search for non .java files in the old list and remove them from future text matching */
			Vector<String> orig = (Vector<String>)origFiles.clone();
			Iterator<String> itOrig = orig.iterator();
			String name;
			while (itOrig.hasNext()){
				name = itOrig.next();
				if(! name.endsWith(".java")){
					origFiles.remove(name);
					this.numberFilesIgnored++;
					ignored.add(name);
				}
			}
			
			/* Search for non .java files in the new list and remove them from future text matching */
			Vector<String> mod = (Vector<String>)modFiles.clone();
			Iterator<String> itMod = mod.iterator();
			while (itMod.hasNext()){
				name = itMod.next();
				if (! name.endsWith(".java")){
					modFiles.remove(name);
					numberFilesIgnored++;
					ignored.add(name);
				}
			}

			it = origFiles.iterator();
			
			while( it.hasNext() ){
				file1 = it.next();
				
				// Short name after the last separator. With no separator, lastIndexOf returns -1,
				// so the whole path is used.
				short1 = file1.substring( file1.lastIndexOf(File.separator) + 1 );
				
				found = false;
				int count = 0;
				int size = modFiles.size();
				
				// First pass: the first modified file with the same short name, ignoring case, is
				// the only candidate. If its text differs, the search still stops and the pair is
				// left for the second pass.
				while ( !found && (count < size) ){
					file2 = modFiles.get(count);
					short2 = file2.substring( file2.lastIndexOf(File.separator) + 1);

					if ( short1.equalsIgnoreCase( short2 ) ){
						found = true;
						
						origFile = new File( file1 );
						modFile = new File( file2 );
															
						td = new TextDiffer();
						sameText = td.sameText( origFile, modFile );
						
						if( sameText ){
							System.out.println( file1 + " is the same in both versions" +
										" (based on textual diff)" );
							numberFilesTextMatched++;
							diffData.add( new FileDiffData( file1, file2, true ) );
							// A text match means every method is both matched and equal on each
							// side, so the method count of the original file is added to all four
							// counters.
							methodsMatched = new ASTDiffer().getNumMethods(new File( file1 ), originalCP, originalOut);
							numberOrigMethodsMatched += methodsMatched;
							numberOrigMethodsEq += methodsMatched;
							numberModMethodsMatched += methodsMatched;
							numberModMethodsEq += methodsMatched;
							matchedString = file1 + "=" + file2;
							matched.add(matchedString);
							processed.add(file1);
							processed.add(file2);					
						}						
					}					
					count++;
				}
			}

			/*Now in the second pass, we compare all the files that are in the orig
			and mod vectors but not in the processed vector*/
			it1 = origFiles.iterator();
			while( it1.hasNext() ){
				file1 = it1.next();
				file2 = "";
				if ( ! processed.contains(file1) ){
					found = false;
					it2 = modFiles.iterator();

					while ( it2.hasNext() && !found ){
						file2 = it2.next();						
						if( ! processed.contains(file2) ){
							origFile = new File( file1 );
							modFile = new File( file2 );
							
							td = new TextDiffer();
							sameText = td.sameText( origFile, modFile );
				
							if( sameText ){
								numberFilesTextMatched++;
								diffData.add( new FileDiffData( file1, file2, true ) );
								methodsMatched = new ASTDiffer().getNumMethods(new File( file1 ), originalCP, originalOut);
								numberOrigMethodsMatched += methodsMatched;
								numberOrigMethodsEq += methodsMatched;
								numberModMethodsMatched += methodsMatched;
								numberModMethodsEq += methodsMatched;
								matchedString = file1 + "=" + file2;
								matched.add(matchedString);
								processed.add(file1);
								processed.add(file2);					
								found = true;
							}
						}
					}
					
					if ( !found ){
						numberFilesNotTextMatched++;
						// The original file is marked processed even though it has no match, so
						// the later loops skip it.
						different1.add(file1);
						processed.add(file1);
					}
				}				
			}

			it2 = modFiles.iterator();
			while( it2.hasNext() ){
				file2 = it2.next();
				if ( ! processed.contains(file2) ){
					numberFilesNotTextMatched++;
					different2.add(file2);
				}
			}

			/*Write the results of the text diff*/
			this.writeTextResults( textResults, different1, "different" );
			// Both unmatched groups are written under the same "different" header, one after the
			// other.
			this.writeTextResults( textResults, different2, "different" );
			this.writeTextResults( textResults, matched, "matched" );
			this.writeTextResults( textResults, ignored, "ignored");
			
			now = new Date();
			textStopTime = now.getTime();
			
			textResults.close();

			//Set the files that were different from text diff to send to AST for AST diff 
			this.origFiles = different1;
			this.modFiles = different2;

		}
		catch( Exception e ){
			// The lists were not narrowed, so the run cannot go on to the AST diff.
			throw new RuntimeException( e );
		}
		finally{
			if(textResults != null)
				textResults.close();
		}
	}

	/**
	*	This method does the heavylifting of comparing the remaining files
	*	for changes using their ASTs.
	*/
	private void astDiff(String originalCP, String modifiedCP, String originalOut, String modifiedOut){
		File 		origFile, modFile;
		ASTDiffer 	ad;
		Iterator<String> 	it, it1, it2;
		String 		fullNameOld, fileName, fullNameNew, subFolder;
		boolean		found, same;
		Vector<String>		processed;
		Vector<String>		different1;
		Vector<String>		different2;
		int			numFiles;
		Vector<String>		orig, mod;
		String origDir = "";
		String modDir = "";
		
		/*elapsed time stuff*/
		Date now;
		now = new Date();
		astStartTime = now.getTime();

		processed = new Vector<String>(); 		
		different1 = new Vector<String>();
		different2 = new Vector<String>();
		orig = new Vector<String>();
		mod = new Vector<String>();
		
		try{
			numFiles = origFiles.size() + modFiles.size();
			System.out.println( "AST Diff: Started with "+numFiles+
						" files." );
		
			System.out.println("Processing file for AST matches");

			origDir = this.origDir.toString();
			modDir = this.modDir.toString();

			Iterator<String> itO = origFiles.iterator();
			while(itO.hasNext()){
				String f = itO.next();
				// The short names collected in orig and mod are only built here; the passes below
				// work on the full paths.
				orig.add(f.substring((f.lastIndexOf(File.separator)+1),f.length()));
			}

			Iterator<String> itM = modFiles.iterator();
			while(itM.hasNext()){
				String f = itM.next();
				mod.add(f.substring((f.lastIndexOf(File.separator)+1),f.length()));
			}

			it = origFiles.iterator();
			/*First pass: If the file is in an unchanged location*/
			while (it.hasNext()){
					fullNameOld = it.next();
					fileName = fullNameOld.substring(fullNameOld.lastIndexOf(File.separator) + 1);
					//Gives the subfolder of the file minus the original directory.
					subFolder = fullNameOld.substring((origDir.length()+1), fullNameOld.lastIndexOf(File.separator) + 1);
					//The requisite name of the new file.
					fullNameNew = "";
					if(subFolder.equals("")){
						fullNameNew = modDir.concat(File.separator + fileName);
					}
					else{
						fullNameNew = modDir.concat(File.separator + subFolder + fileName);
					}
					if(comparingFiles) fullNameNew = modFiles.get(0);

					if( modFiles.contains(fullNameNew) ){
						System.out.println( System.getProperty("line.separator") + "Processing File: " + fileName);
					
						processedFilesAST++;	//Getting number of processed files using AST diff
						
						origFile = new File( fullNameOld );
						modFile = new File( fullNameNew );
											
						ad = new ASTDiffer();
						ad.setCodeSequences( codeSequences );
						same = ad.sameAST( origFile, modFile, originalCP, modifiedCP, originalOut, modifiedOut );
						
						System.out.println( "Results of the AST Diff..." );
						if( same ){
							System.out.println( fileName + " is the same in both versions" +
										" (based on AST diff)" );
							numberFilesASTFileMatched++;
						}
						else{
							System.out.println( fileName + " has changes between versions " +
										"(based on AST diff)" );					
						}

						// In the first pass the result is recorded whether or not the ASTs are the
						// same, because the files are paired by location alone.
						diffData.add( new FileDiffData( fullNameOld, fullNameNew, ad ) );
						
						processed.add(fullNameOld);
						processed.add(fullNameNew);

						numberOrigMethodsMatched += ad.getOldMatched();
						numberOrigMethodsUnmatched += ad.getOldUnmatched();
						numberModMethodsMatched += ad.getNewMatched();
						numberModMethodsUnmatched += ad.getNewUnmatched();

						if( XMLout )ad.writeBlockSummary(outDir);
						if( CSout ) ChangeScriptWriter.write(ad, outDir);
					
						numberOrigMethodsEq += ad.getOldEq();
						numberOrigMethodsNotEq += ad.getOldNotEq();
						numberModMethodsEq += ad.getNewEq();
						numberModMethodsNotEq += ad.getNewNotEq();										
					}
				}
			
			/*Second pass: If file is in a different location, or does not exist at all*/
			it1 = origFiles.iterator();
			while( it1.hasNext() ){
				fullNameOld= it1.next();

				//Relative file names, without the major classpath
				fileName = fullNameOld.substring(fullNameOld.lastIndexOf(File.separator) + 1);

				if ( ! processed.contains(fullNameOld) ){
					found = false;
					it2 = modFiles.iterator();
					// Pairs the old file with the first unprocessed new file whose AST is the
					// same, trying every candidate in order, so this pass costs one sameAST call
					// per remaining pair until a match is found.
					while ( it2.hasNext() && !found ){ 
						fullNameNew = it2.next();
						if( ! processed.contains(fullNameNew) ){
							
							System.out.println( System.getProperty("line.separator") + "Processing File: " + fileName );
					
							processedFilesAST++;
							
							origFile = new File( fullNameOld );
							modFile = new File( fullNameNew );
												
							ad = new ASTDiffer();
							// codeSequences is not set on this differ, unlike the first pass, so
							// the -seq option only affects files found in an unchanged location.
							same = ad.sameAST( origFile, modFile, originalCP, modifiedCP, originalOut, modifiedOut );
							
							if( same ){
								System.out.println( fullNameOld + " is the same as " +
											fullNameNew + " (based on AST diff)" );
								found = true;
								processed.add(fullNameOld);
								processed.add(fullNameNew);

								numberOrigMethodsMatched += ad.getOldMatched();
								numberOrigMethodsUnmatched += ad.getOldUnmatched();
								numberModMethodsMatched += ad.getNewMatched();
								numberModMethodsUnmatched += ad.getNewUnmatched();
								numberFilesASTMatched++;
								
								if( XMLout ) ad.writeBlockSummary(outDir);
								if( CSout ) ChangeScriptWriter.write(ad, outDir);

								diffData.add( new FileDiffData( fullNameOld, fullNameNew, ad ) );

								numberOrigMethodsEq += ad.getOldEq();
								numberOrigMethodsNotEq += ad.getOldNotEq(); 
								numberModMethodsEq += ad.getNewEq(); 
								numberModMethodsNotEq += ad.getNewNotEq();											
								
							}						
						}
					}
					if ( !found ){
						different1.add(fullNameOld);
						processed.add(fullNameOld);
						// An old file with no AST partner counts as removed, and all of its
						// methods count as unmatched.
						numberOrigMethodsUnmatched += new ASTDiffer().getNumMethods(new File( fullNameOld ), originalCP, originalOut);
						numberFilesRemoved++;
					}
				}
			}

			it2 = modFiles.iterator();
			while( it2.hasNext() ){
				fullNameNew = it2.next();
				if ( ! processed.contains(fullNameNew) ){
					different2.add(fullNameNew);
					// Any new file left unpaired after both passes counts as added; it is parsed
					// with the modified classpath and output directory.
					numberModMethodsUnmatched += new ASTDiffer().getNumMethods(new File( fullNameNew ), modifiedCP, modifiedOut);
					numberFilesAdded++;
				}
			}

		}
		catch( Exception e ) { e.printStackTrace(); }

		now = new Date();
		astStopTime = now.getTime();

		// Runs even when an exception cut the AST diff short, so the table holds whatever diffData
		// had gathered by then, including the text matches.
		if( HTMLout ){
			GenerateHTMLDiffTable htmlDiffTable = new GenerateHTMLDiffTable( diffData );
			htmlDiffTable.writeHTMLFile( outDir );
		}
	}

	/**
	*	This method processes the configuration file to set the results directory.
	*/
	static void processConfigFile( String fileName, String dirName ){
		Properties	prop;
		
		prop = new Properties();
		
		// A config file that fails to load only prints a stack trace; the command-line directory
		// can still supply outDir.
		try( FileInputStream in = new FileInputStream(fileName) ){
			prop.load(in);
		}
		catch( Exception e ){
			e.printStackTrace();
		}

		// A missing results.dir gives "", so with no dirName to override it the "No output
		// directory" exception below is thrown.
		outDir = prop.getProperty("results.dir", "");
		
		//If output directory was specified on the command line, use that instead of config file
		if ( ! dirName.equalsIgnoreCase( "" ) ) outDir = dirName;
		
		if ( outDir.equalsIgnoreCase( "" ) )
			throw new RuntimeException( "No output directory specified" );

		//Check to see is directory separator is right
		outDir = outDir.replace("/",File.separator);

		resultsDir = new File( outDir );
		if ( !resultsDir.isDirectory() ) 
			throw new RuntimeException( "Invalid output directory: " + outDir );	
	}

	/**
	*	List the contents of a directory recursively, sorted
	*/
	public static List<File> getFileListing( File aStartingDir ) throws FileNotFoundException  {
		validateDirectory(aStartingDir);
		List<File> result = getFileListingNoSort(aStartingDir);
		Collections.sort(result);
		return result;
	}

	/**
	 * Returns every file and directory under aStartingDir, depth first, in the order listFiles
	 * gives. Anything that is not a plain file is treated as a directory and entered.
	 */
	private static List<File> getFileListingNoSort( File aStartingDir ) throws FileNotFoundException {

		List<File> result = new ArrayList<File>();
		// listFiles returns null for an unreadable subdirectory or a broken link, which then has
		// nothing to list. Only the starting directory is checked by validateDirectory.
		File[] filesAndDirs = aStartingDir.listFiles();
		if (filesAndDirs == null) return result;
		List<File> filesDirs = Arrays.asList(filesAndDirs);
		for(File file : filesDirs) {
			result.add(file); //always add, even if directory
			if ( ! file.isFile() ) {
				//must be a directory
				//recursive call!
				List<File> deeperList = getFileListingNoSort(file);
				result.addAll(deeperList);
			}
		}
		return result;
	}

	private static void validateDirectory ( File aDirectory ) throws FileNotFoundException {
		if (aDirectory == null) {
			throw new IllegalArgumentException("Directory should not be null.");
		}
		if (!aDirectory.exists()) {
			throw new FileNotFoundException("Directory does not exist: " + aDirectory);
		}
		if (!aDirectory.isDirectory()) {
			throw new IllegalArgumentException("Is not a directory: " + aDirectory);
		}
		if (!aDirectory.canRead()) {
			throw new IllegalArgumentException("Directory cannot be read: " + aDirectory);
		}
	}

	/**
	*	main function, to start things up
	*/
	public static void main( String[] args ) {
		ASTro 	astro;
		File 	file1, file2;
		String 	oldName, newName, configFile, dirName;
		String  originalCP, modifiedCP, originalOut, modifiedOut;
		Date 	now;

		now = new Date();
		
		/* Getting the start time manually instead of System.currentTimeMillis(); */
		startTime = now.getTime();

		astro = new ASTro();
		oldName = newName = configFile = dirName = "";
		originalCP = modifiedCP = originalOut = modifiedOut = "";

		try{
		
			// Fewer than four arguments cannot hold both -original and -modified with their
			// values, so only usage is printed.
			if ( args.length < 4 ){
				System.out.println("USAGE: java ASTro -original < file>.java -modified < file>.java OR java ASTro -original <package> -modified <package> options: -dir <results directory> -c <config file> -ocp <original version classpath> -mcp <modified version classpath> -oco <original version class output directory> -mco <modified version class output directory> -xml -html -cs -seq");
				System.out.println("HOW TO USE THE -xml, -html, & -cs FLAGS:");
				System.out.println("   -xml:  Output AST Diff results in XML files.");
				System.out.println("   -html: Output Diff results in a table viewable in a browser.");
				System.out.println("   -cs:   Output AST Diff results in \"change script\" text files.");
				System.out.println("   [DEFAULT BEHAVIOR] (no flags):");
				System.out.println("   Output XML and HTML but no change scripts (CSs).");
				System.out.println("   By using one or more flags it disables the default behavior");
				System.out.println("   and only enables the behaviors specified by each flag listed.");
				System.exit(0);
			}
		
			/* Output formats requested explicitly on the command line */
			boolean XMLflag = false;
			boolean HTMLflag = false;
			boolean CSflag = false;

			// The exact flags -cs, -xml and -html must be tested before the prefix checks for -o,
			// -m, -d and -c. Otherwise "-cs" would be read as "-c" and would take the next
			// argument. An option that needs a value but comes last throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < args.length; i++) {
				if(args[i].startsWith("-ocp")) {originalCP = args[i+1];i++;}
				else if(args[i].startsWith("-mcp")) {modifiedCP = args[i+1]; i++;}
				else if(args[i].startsWith("-oco")) {originalOut = args[i+1]; i++;}
				else if(args[i].startsWith("-mco")) {modifiedOut = args[i+1]; i++;}
				else if(args[i].equals("-cs")){ 
					// Any output flag clears the other two defaults. The flags are applied again
					// after the loop, so "-xml -html" leaves both on; one flag alone clears the
					// defaults it does not name.
					CSflag = true;
					XMLout = false;
					HTMLout = false;					
				}
				else if(args[i].equals("-xml")){
					XMLflag = true;
					CSout = false;
					HTMLout = false;
				}
				else if(args[i].equals("-html")){
					HTMLflag = true;
					CSout = false;
					XMLout = false;
				}
				else if(args[i].equals("-seq")){ codeSequences = true; }
				else if(args[i].startsWith("-o")) {oldName = args[i+1]; i++;}
				else if(args[i].startsWith("-m")) {newName = args[i+1]; i++;}
				else if(args[i].startsWith("-d")) {dirName = args[i+1]; i++;}
				else if(args[i].startsWith("-c")) {configFile = args[i+1]; i++;}
			}

			if ( CSflag ) CSout = true;
			if ( XMLflag ) XMLout = true;
			if ( HTMLflag ) HTMLout = true;
			
			/* Process the configuration file if it exists */
			if ( ! configFile.equalsIgnoreCase( "" ) ) processConfigFile( configFile, dirName );

			// An explicit -dir wins over the config file. Without either, outDir stays "" and
			// output goes to paths such as File.separator plus the file name.
			if( ! dirName.equals( "" ) ) outDir = dirName;
		
			/* Now open the two packages */
			file1 = new File( oldName );
			file2 = new File( newName );

			// Both names must be directories, or both must be files. A mix, or a path that does
			// not exist, ends the program.
			if( file1.isDirectory() && file2.isDirectory() ){ //comparing 2 directories given on command prompt
				System.out.println( "Comparing " + oldName + " with " + newName );

				astro.origDir = file1.getAbsoluteFile();
				astro.modDir = file2.getAbsoluteFile();
				 
				List<File> oldFiles = getFileListing( file1 );
				Iterator<File> itO = oldFiles.iterator(); 
				while( itO.hasNext() ){
					file1 = itO.next();
					astro.origFiles.add( file1.getAbsolutePath() );
				}

				List<File> newFiles = getFileListing( file2 );
				Iterator<File> itN = newFiles.iterator(); 
				while( itN.hasNext() ){
					file2 = itN.next();
					astro.modFiles.add( file2.getAbsolutePath() );
				}
			}
			else if ( file1.isFile() && file2.isFile() ){ //comparing 2 files given in the command prompt
				System.out.println( "Comparing file(class) " + oldName + " with " + newName );
				
				// In single-file mode the parent folders act as the roots, and the first AST pass
				// pairs the two files whatever their names.
				astro.comparingFiles = true;
				astro.origDir = file1.getAbsoluteFile().getParentFile();
				astro.modDir = file2.getAbsoluteFile().getParentFile();

				oldName = file1.getAbsolutePath();
				newName = file2.getAbsolutePath();

				astro.origFiles.add( oldName );
				astro.modFiles.add( newName );				
			}
			else{
				System.out.print("Enter two java source file names or");
				System.out.println(" two package names");
				System.out.println("....Exiting from the program");
				System.exit(0);
			}

			// The text diff must run first. It narrows origFiles and modFiles to the unmatched
			// .java files that astDiff then compares.
			astro.textDiff(originalCP, originalOut);

			astro.astDiff(originalCP, modifiedCP, originalOut, modifiedOut);

			now = new Date();
			/* Getting the end time manually instead of System.currentTimeMillis(); */
			endTime =  now.getTime();

			astro.printStats();
		
		}//end try
		catch( Exception e ){
			e.printStackTrace();
		}

	}
}
