package oracle.help.common.search;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import oracle.help.common.View;

/**
 * This class represents an index file.  Each instance of the class can query on the index file
 * that it represents.  This class does the work of parsing the data in an index file and 
 * conducting a search on the word or words provided.
 *
 * The index file starts with a text header of one line per entry:
 *
 * <PRE>
 *   OIN-INDEX-VERSION      1.0, 1.1 or 2.0
 *   CHARACTER-SET          encoding of the strings (used from version 2.0 on)
 *   PRODUCT-TITLE          product title
 *   TITLES                 TRUE if document titles are stored
 *   CASESENSITIVE          TRUE if the words are stored case sensitive
 *   (one more line, skipped)
 *   SCORES                 TRUE if hit scores are stored (not present in version 1.0)
 *   ROOTPATH               root path
 * </PRE>
 *
 * followed by binary data:
 *
 * <PRE>
 *   Number of characters               2-byte unsigned
 *   For each character:
 *     Character                        1 byte (before 2.0), or 1-byte length + encoded bytes
 *     Offset of its words              4-byte unsigned
 *   End of words offset                4-byte unsigned
 *   File table offset                  4-byte unsigned
 *
 *   Word table, sorted and grouped by first character:
 *     Word                             space terminated (before 2.0), or 1-byte length + encoded bytes
 *     Offset of its file list          4-byte unsigned
 *
 *   File lists:
 *     File number                      2-byte unsigned, a list ends with 0xFFFF
 *     Score                            1 byte, only if scores are stored
 *
 *   File table:
 *     Number of files                  2-byte unsigned
 *     For each file:
 *       File name                      1-byte length + bytes
 *       Title                          1-byte length + bytes, only if titles are stored
 * </PRE>
 */
public class IndexFileQueryHandler implements QueryHandler {
	
	protected IndexFileQueryHandler(View view, String catpath, URL indexFileUrl) {
        
        _url = indexFileUrl;
        _view = view;
        _maxHitCount = 50;
        _results = new Vector();
    }
    
    /** Returns a new instance of an IndexFileQueryHandler which is used to
     * query the given index file.
     * 
     * @param view  View assigned to the returned results.
     * @param indexFileUrl URL pointing to the index file to be queried. 
     * @return An instance of IndexFileQueryHandler, or null if it could not be created.
     */
    public static IndexFileQueryHandler getInstance(View view, String catpath, 
                                                         URL indexFileUrl) {    
        if (_freeObjects == null) {
            
            _freeObjects = new Vector();
        }
        try {
            return new IndexFileQueryHandler(view, catpath, indexFileUrl);
        } catch (Exception e) {
            
            System.out.println("Invalid IDX file URL.  IOException when accessing " 
              + indexFileUrl.toString());
            e.printStackTrace();
            return null;
        }
    }
    
    /** Sets the maximum hit count.  The default value is 50.
     * 
     * @param maxHits The maximum hit count.
     */
    public void setMaxHitCount(int maxHits) {
        
        _maxHitCount = maxHits;
    }
    
    /** Gets the maximum hit count.  The default value is 50.
     * 
     * @return The maximum hit count. 
     */
    public int getMaxHitCount() {
        
        return _maxHitCount;
    }
    
	/** 
	 * Gets the URL of the index file whose handler this is.
	 * 
	 * @return The URL of the index file.
	 */
	public URL getIndexFileUrl() {
		
		return _url;
	}
    
    /**
     * Stops the query being executed for this index file.
     */
    public void stopSearch() {
        
        _stopSearch = true;  
    }
    
    /**
     * Retrieves the product title as stored in the index file header.
     * 
     * @return The product title associated with this index file.
     */
    public String productTitle() {
        
        return _productTitle;
    }
           
    /**
     * Queries the index file for the string(s) provided in the 
     * parameter. Returns an enumeration of ResultObject's that match the query.  
     * If no matches occur for the query, it returns null.
     *
     * @param words The string(s)
     * @param allWords Must all words be matched or not? 
     * @param caseSensitive Should search be case sensitive or not? 
     * @return Enumeration of ResultObject's corresponding to each match  
	 * @throws IOException Thrown when there is a problem reading URL.
     */
    public synchronized Enumeration executeQuery(String[] words, 
                                                 boolean allWords,
                                                 boolean caseSensitive) 
                                                 throws IOException {
        
        if (_needToParseHeader) {
            
            _parseHeader();
        }
        
        ResultObject.resetMaxHitNumber();
		
        _stopSearch = false;
        _caseSensitive = caseSensitive;
        return _executeStringQuery(words, allWords);
    }
    
 	/**
 	 * Queries the index file for a boolean search expression.  The result
 	 * of the search is a collection of the files which satisfy the search
 	 * criteria, or null if there are none or the search was stopped.
 	 *
 	 * @param query The boolean expression to be evaluated in the index file.
 	 * @throws IOException Thrown when there is a problem reading URL.
 	 * @return An enumeration of ResultObject objects is returned.  The enumeration is
 	 * 		of the files which satisfy the boolean expression.
 	 */
    public synchronized Enumeration executeQuery(SearchExpression query) 
                                                    throws IOException {
        if (_needToParseHeader) {
            
        	_parseHeader();
        }
        ResultObject.resetMaxHitNumber();
        _stopSearch = false;
        
        Enumeration returnList = null;
        if (query != null)
        	_caseSensitive = query.isCaseSensitive();
		try {
	        ResultObject[] results = _executeBooleanQuery(query);
	        if (results == null)
	        	return null;
	        else {
	        	returnList = new Enumeration() {
	        		int count = 0;
	        		public boolean hasMoreElements() {
						if (count < results.length)
							return true;
						else
							return false;
	        		}
	        		public Object nextElement() {
		        		if (count >= results.length)
						    return null;
					    else
						    return results[count++];	        			
	        		}
	        	};
	        }
        } catch (ThreadDeath death) {
			// the search was stopped
			returnList = null;
        } finally {
			try {
				if (_inStream != null) {	
					_inStream.close();
	        		_inStream = null;
				}
			} catch (Exception e) {}
		}
		
		return returnList;
    }
	
    private void _checkStopSearch() {
        
        if (_stopSearch) {
            
            throw new ThreadDeath();
        }
    }
	
    private Enumeration _executeStringQuery(String[] words, boolean allWords) 
                                                                throws IOException {
        Enumeration returnList = null;

        words = _filter(words); //Filtered to remove words with a length of 1 or less
        if (words.length == 0)
            return null;

		try {
	        if ((_fileCase == true) && (_caseSensitive == false))
	    		returnList = _executeComplexStringQuery(words, allWords);
	    	else
			    returnList = _executeSimpleStringQuery(words, allWords);
		} catch (ThreadDeath death) {
			// the search was stopped
			returnList = null;
		} finally {
			try {
				if (_inStream != null) {	
					_inStream.close();
	        		_inStream = null;
				}
			} catch (Exception e) {}
		}

		return returnList;		
    }

    /**
     * Finds file list offsets for each word in the word table, then reads those lists. Words are
     * sorted and grouped by first character so the sorted word table is scanned forward only, once
     * per group, without seeking back. Words are lowercased only when the index stores lowercase
     * words.
     */
    private Enumeration _executeSimpleStringQuery(String[] words, boolean allWords) 
                                                                throws IOException {
        String[] sortedWords = new String[words.length];
        int i;
        
        if (_fileCase) {
            
            for (i=0; i<words.length; i++) 
                sortedWords[i] = words[i];
        } else {
            
            for (i=0; i<words.length; i++) 
                sortedWords[i] = words[i].toLowerCase();                
        }
        
        // BubbleSort may not be optimal, but works well for relatively small numbers
        // of input search words
        
        _bubbleSort(sortedWords);
		
        int count = 0;
		int bufferSizeInBytes = 1000;
		byte buffer[] = new byte[bufferSizeInBytes];
		int bytesNeeded = 0;
		int bytesLeft = 0;
		int bytesUseful = 0;
		int bufferIndex = 0;
		byte wordArr[] = new byte[512];
		int cur = 0;
        boolean done = false;
        
        // _pos keeps track of this index file's current location without having to
        // actually issue skip commands all the time to compute the current location.
        // The file list offset of each search word is stored in fileOffsets;
        // an offset of 0 means the search word is not there.
				
        _pos = 0;
        long offset;
        long[] fileOffsets = new long[sortedWords.length];            
		
        _inStream = _openInputStream(_url);
		if (_inStream == null) {
			System.out.println("index file missing : " + _url.toString());
			return null;
		}
		
        boolean searchFailed;
        int alphaIndex;
		long boundingOffset;
        boolean outOfBounds;
        int ch;
        
		if (allWords == true)
			searchFailed = false;
		else
			searchFailed = true;
		
        // Each pass handles the run of sorted words sharing a first character, begin up to end,
        // exclusive.
        while (done == false) {
            
            int end, begin;
            begin = end = count;
            
            for (i=count; i<sortedWords.length; i++) {                
                
                if (sortedWords[count].charAt(0) == sortedWords[i].charAt(0)) {
                    
                    end++;
                }  else {
                    
                    break;
                }
            }
            
            // A first character absent from the character table means no word in the group can
            // occur; with allWords the whole search fails right away.
            alphaIndex = _getAlphabetIndex(sortedWords[begin].charAt(0));
			
            if (alphaIndex == -1) {
                
                if (allWords) {
                    
                    searchFailed = true;
                    break;
                }
                for (i=begin; i<end; i++) fileOffsets[i] = 0;					
                count = end;
				
                if (end == sortedWords.length)
                    done = true;
				
                continue;
            }            
            // The group's words lie between this character's offset and the next character's
            // offset, or the end of words offset for the last character.
            offset = _alphaOffsets[alphaIndex];			
            if (alphaIndex == _alphabet.length-1) {
                
                boundingOffset = _eowOffset;
            }  else {
                
                boundingOffset = _alphaOffsets[alphaIndex+1];
            } 			

			// _pos is advanced by hand because _inputSkip does not update it; the skip is relative
			// to where reading stopped.
			_inputSkip(offset - _pos);
            _pos = offset;	            
            outOfBounds = false;
            cur = begin;

            while (!done && !outOfBounds) {
				
                bufferIndex = 0;
                // Reads a full buffer while more than one buffer's worth of the block remains,
                // keeping any carried over partial word at the front; the last read takes exactly
                // the rest and marks the block as finished.
                if (bytesLeft + (boundingOffset - _pos) > buffer.length) {
                    
                    bytesNeeded = buffer.length-bytesLeft;
                }  else {
                    
                    bytesNeeded = (int)(boundingOffset - _pos);
                    outOfBounds = true;
                } 
                _read(buffer, bytesLeft, bytesNeeded);
                bytesUseful = bytesNeeded+bytesLeft;
                bytesLeft = 0;
		
				
                try {
                    int wordSize = 0;
					int idx = 0;
					int wordIdx=0;
					String indexWord = null;
					
					
                    do {
                        // Read the next word of the index block and compare it
                        // with the search word at position cur.  If the two words
                        // match, the next 4 bytes hold the offset of the word's
                        // file list, which is stored in fileOffsets and cur is
                        // incremented.  If the search word sorts before the word
                        // read, it is not in the index and cur is incremented too.
                        //
                        // idx is the read position in the buffer, bufferIndex
                        // marks the start of the current word.
                        
						wordIdx = 0;
						bufferIndex = idx;
						
						if (_version >= VERSION_20) {
							
							// The length byte is signed, so a word over 127 bytes gives a negative
							// count; words are assumed to fit in the 512-byte wordArr.
							for (wordSize = buffer[idx++]; wordSize != 0; wordSize--) //word size
								wordArr[wordIdx++] = buffer[idx++];
							indexWord = _bytesToString(wordArr, 0, wordIdx);
						} else {
							
							// words are terminated by a space
							while ((wordArr[wordIdx++] = buffer[idx++]) != ' ') {}
							indexWord = new String(wordArr, 0, wordIdx - 1);
						}

						if (sortedWords[cur].equals(indexWord)) {
                            
						// We need to compute the offset which is an unsigned long,
						// i.e. a 4 byte value, so we read the next 4 bytes, making a 
						// sum of value*(256^3) + value*(256^2) + ... 
							
                            for (int j=0; j<4; j++) {
                                
                                ch = buffer[idx+j];
                                
                                if (ch < 0) 
                                    ch = 256 + ch;
                                
                                // Bits are ORed into an entry that starts at 0. With ch as an int,
                                // a first byte of 128 or more shifted by 24 goes negative and
                                // sign-extends into the long.
                                fileOffsets[cur] |= ch << 8 * (3-j);
                            }
                            ++cur;                                    
                            if (allWords == false)
                                searchFailed = false;
                        } else if (sortedWords[cur].compareTo(indexWord)<0) { 
                                
                            // The sorted table has passed where this search word would be, so it
                            // is not in the index; in an any-word search it just gets no offset.
                            fileOffsets[cur] = 0;
							
                            cur++;
                            
                            if (allWords) {
                                
                                searchFailed = true;
                                done = true; 
                                break;
                            }
                            // The next search word may be the word read, so it is read again.
                            idx = bufferIndex;
                            continue;
                        }
                        // Skips the 4-byte file list offset after a word matched or passed over.
                        idx += 4;
                        
                        // A word or offset cut off at the buffer end throws here or in the array
                        // reads above; the partial record from bufferIndex on is then kept for the
                        // next read.
                        if (idx > bytesUseful) {
                            
                            throw new IndexOutOfBoundsException();
                        }
                    } while (cur != end);
                } catch (IndexOutOfBoundsException e) {
					
					// Here we read a new block into the array, but keep any
					// useful information in it; these are the bytes beyond
					// the range that has been already scanned.
					//
					// copy the unread data from bufferIndex on to the beginning of the
					// buffer array.  the number of unread bytes to copy is bytesUseful-bufferIndex.
					// bytesLeft is set to this number to be used by the next read.
					
                    bytesLeft = bytesUseful-bufferIndex;
                    
                    for (i=0; i<bytesLeft; i++) {
                        
                        buffer[i] = buffer[bufferIndex+i];
                    }
                }                            
				
                // cur only moves forward, so reaching the last sorted word ends the whole scan.
                if (cur == sortedWords.length)
                    done = true;
                if (cur == end)
                    break;
            }
            if (allWords && cur != end)
                searchFailed = done = true;
            count = end;
            if (end == sortedWords.length)
                done = true;
            _checkStopSearch();
        }  
		
        if (searchFailed) {
            
            return null;
        }
        
		// We have offsets to documents that contain the word(s).
        
			// clear out results vector
        if (_results.size() > 0) {
            
            for (i=0; i < _results.size(); i++) {
                _freeObjects.addElement(_results.elementAt(i));
            }
            _results.removeAllElements();
        }
		
            // fill up results vector by traversing offsets
        for (i=0; i<sortedWords.length; i++) {
            if (fileOffsets[i]==0)
                continue;
            
            // File lists are read in sorted word order, so offsets are assumed to grow; a negative
            // skip amount does nothing.
            _inputSkip(fileOffsets[i]-_pos);
            _pos = fileOffsets[i];
            
            if (i == 0) {
                
                _readFileIndices(_results, true);
            } else {
                
                if (allWords) {
                    
                    _readFileIndices(_results, false);
                    if (_results.size() == 0)
                        break;
                } else {
                    
                    _readFileIndices(_results, true);
                }              
            }
            _checkStopSearch();
        }
		
        // Trims the pool to FREEOBJECTS_CACHE_SIZE by dropping the oldest entries from the front.
        if (_freeObjects.size() > FREEOBJECTS_CACHE_SIZE) {
            
            i = _freeObjects.size()-FREEOBJECTS_CACHE_SIZE;
            while (i != 0)
                _freeObjects.removeElementAt(--i);				
        }
        
			// nothing found?
        if (_results.size() == 0) {
            
            return null;
        }
		
        // Now read file table
        
        _inputSkip(_fsOffset - _pos);            
        _readFileNames(_results, buffer);
        _results.trimToSize();
		
        if (_scoreAvailable) {
            
            // Sorting only makes sense when hit numbers carry scores.
            ResultObject.QuickSort(_results, 0, _results.size()-1);
        }
		
        return _results.elements();
    }
    
    /**
     * Used when the index keeps case but the search ignores it. The word table is scanned twice,
     * once under the uppercase form of each group's first character and once under the lowercase
     * form, and every stored case variant is collected. endWord is the last word of the group with
     * its first character in that pass's case and stops the scan once stored words sort after it.
     */
    private Enumeration _executeComplexStringQuery(String[] words, boolean allWords) 
                                                                    throws IOException {
        String[] sortedWords = new String[words.length];
        int i;
        
        for (i=0; i<words.length; i++) {
            
            sortedWords[i] = words[i].toLowerCase();
        }  
        _bubbleSort(sortedWords);
        
        int count = 0;
		int bufferSizeInBytes = 1000;
        byte buffer[] = new byte[bufferSizeInBytes];
		int bytesNeeded = 0;
		int bytesLeft = 0;
		int bytesUseful = 0;
		int bufferIndex=0;
        byte wordArr[] = new byte[512];
        int cur = 0;
        boolean done = false;        
        _pos = 0;
         
        _inStream = _openInputStream(_url);
		if (_inStream == null) {
			System.out.println("index file missing : " + _url.toString());
			return null;
		}
		
		
        Vector foundWords = new Vector();
        Vector fileOffsets = new Vector();

        boolean searchFailed;
        if (allWords) {
            
            searchFailed = false;
        }  else {
            
            searchFailed = true;
        } 
        
        int begin, end;
        int alphaIndex;
        long boundingOffset, offset;
        String endWord;
        int wordNum;
		long fileOffset;
        boolean outOfBounds;
        int ch;
		
		
        // Pass 0 looks at uppercase first characters and pass 1 at lowercase ones. Uppercase
        // letters sort before lowercase ones only in ASCII, so the stream may have to go back.
        for (int loop = 0; loop < 2; loop++) {
			
            count = 0;
            done = false;
        
			while (done == false) {
            
                begin = end = count;
                
                if (loop == 0) {
                    
                    char wordUpperCh, upperCh;
                    upperCh = Character.toUpperCase(sortedWords[count].charAt(0));
                    
                    for (i=count; i<sortedWords.length; i++) {
                        
                        wordUpperCh = Character.toUpperCase(sortedWords[i].charAt(0));
                        
                        if (upperCh == wordUpperCh) {
                            
                            end++;
                        }  else {
                            
                            break;
                        }
                    }
                    // For example a sorted group "apple","axe" gives endWord "Axe" in pass 0 and
                    // "axe" in pass 1.
                    endWord = new Character(upperCh).toString();
                    endWord = endWord.concat(sortedWords[end-1].substring(1));
                    alphaIndex = _getAlphabetIndex(upperCh);
                }  else {
                    
                    char lowerCh;
                    lowerCh = sortedWords[count].charAt(0);
                    
                    for (i=count; i<sortedWords.length; i++) {
                        
                        if (lowerCh == sortedWords[i].charAt(0)) {
                            
                            end++;
                        }  else {
                            
                            break;
                        }
                    }
                    endWord = sortedWords[end-1];
                    alphaIndex = _getAlphabetIndex(lowerCh);
                }                
                
                if (alphaIndex == -1) {
                    
                    count = end;
                    
                    if (end == sortedWords.length)
                        done = true;
                    
                    continue;
                }            
                offset = _alphaOffsets[alphaIndex];
                
                // A block read in pass 0, when both cases map to the same character, is skipped
                // over.
                if (loop == 1 && Character.toUpperCase(endWord.charAt(0)) == endWord.charAt(0)) {
                    
                    count = end;
                    
                    if (end == sortedWords.length)
                        done = true;
                    
                    continue;
                }            
                if (alphaIndex == _alphabet.length-1) {
                    
                    boundingOffset = _eowOffset;
                }  else {
                    
                    boundingOffset = _alphaOffsets[alphaIndex+1];
                }                
                _inputSkip(offset - _pos);
                _pos = offset;	            
                outOfBounds = false;
			
                while (!done && !outOfBounds) {
                    bufferIndex=0;
                    if (bytesLeft + (boundingOffset - _pos) > buffer.length) {
                        
                        bytesNeeded = buffer.length - bytesLeft;
                    }  else {
                        
                        bytesNeeded = (int)(boundingOffset - _pos);
                        outOfBounds = true;
                    } 
                    _read(buffer, bytesLeft, bytesNeeded);						
                    bytesUseful = bytesNeeded+bytesLeft;
                    bytesLeft = 0;		
            
                    try {
						// Stop scanning once a word sorts after the last search word.
						
                        cur = begin;
                        int idx = 0;
						String indexWord = null;
						int wordIdx=0;
				
                        while (true) {
                            
							wordIdx = 0;
							bufferIndex = idx;
							
							if (_version >= VERSION_20) {
								
								for (int wordSize = buffer[idx++]; wordSize != 0; wordSize--) //word size
									wordArr[wordIdx++] = buffer[idx++];
								try {
									indexWord = new String(wordArr, 0, wordIdx, _encoding);
								} catch (UnsupportedEncodingException ue) {
								    indexWord = new String(wordArr, 0, wordIdx);	
								}
							} else {
								
								// words are terminated by a space
								while ((wordArr[wordIdx++] = buffer[idx++]) != ' ') {}
								indexWord = new String(wordArr, 0, wordIdx - 1);
							}
							
                            boolean noMatch = true;
                                
                            for (i=begin; i<end; i++) {
                                
                                // Any case variant of any word in the group counts; several
                                // variants of one word can each add their own offset.
                                if (indexWord.equalsIgnoreCase(sortedWords[i])) {
                                    
                                    noMatch = false;
                                    break;
                                }
                            }
                            if (noMatch == false) {
                                
								// word match!
								// get offset of the documents that contain this word.
								
                                fileOffset = 0;
								
                                for (int j=0; j<4; j++) {
                                    
                                    ch = buffer[idx+j];
                                    
                                    if (ch < 0) 
                                        ch = 256 + ch;

									fileOffset |= ch << 8 * (3-j);
                                }
                                
								foundWords.addElement(indexWord);
                                fileOffsets.addElement(new Long(fileOffset));
								
                            } else if (endWord.compareTo(indexWord)<0) {
                                
								// if the string has something beyond the word in question, then 
								// break out of the boolean search loop.
                                outOfBounds = true;
                                break;
                            }                                         
                            idx += 4;
							
                            if (idx > bytesUseful) {
                                
                                throw new IndexOutOfBoundsException();
                            }
                        }
                    } catch (IndexOutOfBoundsException e) {						
                        
						// Here we read a new block into the array, but keep any
						// useful information in it; these are the bytes beyond
						// the range that has been already scanned.
						//
						// copy the unread data from bufferIndex on to the beginning of the
						// buffer array.  the number of unread bytes to copy is bytesUseful-bufferIndex.
						// bytesLeft is set to this number to be used by the next read.
                        bytesLeft = bytesUseful-bufferIndex;
                        
                        for (i=0; i<bytesLeft; i++) {
                            
                            buffer[i] = buffer[bufferIndex+i];
                        }
                    }                            
                    
                } // end of while
                if (end == sortedWords.length)
                    done = true;
                
                count = end;
                _checkStopSearch();
            }
        }
		
        if (foundWords.size() == 0) {
            
            return null;
        }
        
        if (allWords) {
            
            // Compares found entries, not distinct words, so several case variants of a single
            // word can pass this check.
            if (foundWords.size() < sortedWords.length) {
                
                return null;
            }
        }
        
        // foundWords.size() == number of word,file offset pairs that we found 
		// in the binary file that matched one or more search words.
        
		// clear out results vector
        if (_results.size() > 0) {
            
            for (i=0; i < _results.size(); i++) {
                _freeObjects.addElement(_results.elementAt(i));
            }
            _results.removeAllElements();
        }
		
            // fill up results vector by traversing offsets
        Vector[] localResults = new Vector[sortedWords.length];

        // Each found word's file list is added to the vector of the search word it matches, so
        // case variants merge into one list per search word.
        for (i=0; i<foundWords.size(); i++) {
            
            for (wordNum=0; wordNum<sortedWords.length; wordNum++) {
            
                if (sortedWords[wordNum].equalsIgnoreCase((String) foundWords.elementAt(i))) {
                    
                    break;
                }
            }            
            offset = ((Long) fileOffsets.elementAt(i)).longValue();
			if (offset == 0)
			    continue;
            if (localResults[wordNum] == null) {
                
                localResults[wordNum] = new Vector();
            }
            _inputSkip(offset - _pos);
            _pos = offset;
            
            _readFileIndices(localResults[wordNum], true);
            _checkStopSearch();
        }      
        
        if (allWords) {
            
            for (i=0; i<sortedWords.length; i++) {
                
                if (localResults[i] == null) {
                    
                    return null;
                }
            }
        }
        
        // localResults[0] itself becomes _results, so objects there are shared rather than copied.
        _results = localResults[0];
        if (_results == null)
            _results = new Vector();
        
        ResultObject object;
        
        if (words.length > 1) {
            
            if (allWords) {
                
                for (i=0; i < _results.size(); i++) {
                    
                    object = (ResultObject) _results.elementAt(i);
                    // With all words, a file stays only if every other word's list has it; the
                    // other lists are then emptied into the pool.
                    object.useful = true;
                    
                    for (int j=1; j<words.length; j++) {
                        
                        if (_findFileIndex(localResults[j], object.fileno) == null) {
                            
                            object.useful = false;
                        }
                        
                        _checkStopSearch();
                    }
                }
                
                for (int j=1; j<words.length; j++)
                    _filterResults(localResults[j], true);
                
                _filterResults(_results, false);
            }  else {
                
                for (i=1; i<words.length; i++) {                    
                    
                    if (localResults[i] != null) {
                        
                        for (int j=0; j < localResults[i].size(); j++) {
                            
                            object = (ResultObject) localResults[i].elementAt(j);
                            if (_findFileIndex(_results, object.fileno) == null) {
                                
                                _results.addElement(object);
                            }  else {
                                
                                // A file already present is left out, and its duplicate object
                                // goes back to the pool.
                                object.useful = false;
                            }
                        }
                        _filterResults(localResults[i], false);
                    }
                    _checkStopSearch();
                }
            }
        }
        
        if (_freeObjects.size() > FREEOBJECTS_CACHE_SIZE) {
            
            i = _freeObjects.size()-FREEOBJECTS_CACHE_SIZE;
            while (i != 0)
                _freeObjects.removeElementAt(--i);
        }
        
			// nothing found?
        if (_results.size() == 0) {
            
            return null;
        }
        
			// now read file table
        _inputSkip(_fsOffset - _pos);  
        _readFileNames(_results, buffer);
        _results.trimToSize();       
        
        if (_scoreAvailable) {
            
            ResultObject.QuickSort(_results, 0, _results.size()-1);
        }
        
        return _results.elements();
    }
    
    /**
     * Evaluates one node of the expression tree. Operator 0 is a word search needing all words, 1
     * keeps files found by both operands, 2 files found by either, 3 files not found by the
     * operand, 4 files of the first operand not found by the second. Arrays no longer returned go
     * back to the free pool.
     */
    private ResultObject[] _executeBooleanQuery(SearchExpression expr) 
                                                   throws IOException {
        
        ResultObject[] res1 = null;
        ResultObject[] res2 = null;
        ResultObject[] res = null;
        
        // operand node: a plain word search
        if (expr.getOperator() == 0) {
            
            // Operand results are copied out of _results because the next word search clears that
            // vector and recycles its objects.
            Enumeration e = _executeStringQuery(expr.getData(), true);  
            
            if (e == null)
                return null;
				
            if (e != null) {
                
                res = new ResultObject[_results.size()];
                int count = 0;
				
                while (e.hasMoreElements()) {                
                    
                    res[count++] = _cloneResultObject((ResultObject) e.nextElement());
                }                  				
                return res;
            }			
        }
        
        if (expr.getExpression1() != null)
            res1 = _executeBooleanQuery(expr.getExpression1());
        
		// a but-not search whose first expression found no files
        if (res1==null && expr.getOperator()==4)
            return null;
		
        // NOT
        if (expr.getOperator() == 3) {
            
            // NOT reads the file table and builds new objects, so the operand's objects are all
            // released once the complement is built.
            res = _evaluateNOT(res1);
            
            if (res1 != null) {             
                
                _cacheResultObjectArray(res1, true);
            }
			
            return res;
        }
        
        if (expr.getExpression2() != null)
            res2 = _executeBooleanQuery(expr.getExpression2());
        
        // For operator 1 a side that found no files leaves no file found by both.
        if (res2 == null && expr.getOperator()==1)
            return null;
        
        if (res1 == null && expr.getOperator()==1)
            return null;
        
        int i, j;
        int count = 0;
        
        if (expr.getOperator() == 1) {
            
			// keep the files found by both expressions
            for (i=0; i < res1.length; i++) {
                
                // useful marks which res1 entries are kept; count is the size of the new array, so
                // the two must stay in step.
                res1[i].useful = false;
                
                for (j=0; j < res2.length; j++) {
                    
                    if (res1[i].fileno == res2[j].fileno) {
                        
                        res1[i].useful = true;
                        count++;
                        break;
                    }
                }
            }
            if (count == 0) {
                
                _cacheResultObjectArray(res1, true);
                _cacheResultObjectArray(res2, true);
                
                return null;
            }
            
            res = new ResultObject[count];
            count = 0;
            
            for (i=0; i < res1.length; i++) {
                
                if (res1[i].useful)
                    res[count++] = res1[i];
            }
            // Kept res1 entries now live in res, so only the dropped ones go to the pool, while
            // res2 is released in full.
            _cacheResultObjectArray(res1, false);
            _cacheResultObjectArray(res2, true);
        } else if (expr.getOperator() == 2) {
            
			// keep the files found by either expression
            if (res1 == null)
                return res2;
            if (res2 == null)
                return res1;
            
            // Starts from the sum of both lengths and subtracts one per file number found in both;
            // for example 3 and 4 entries sharing 2 files give 5.
            count = res1.length+res2.length;
            
            for (i=0; i < res2.length; i++) {
                
                res2[i].useful = true;            
            }
            
            for (i=0; i < res1.length; i++) {
                
                res1[i].useful = true;
                
                for (j=0; j < res2.length; j++) {
                    
                    if (res1[i].fileno == res2[j].fileno) {
                        
                        count--;
                        res2[j].useful = false;
                        break;
                    }
                }
            }
            
            res = new ResultObject[count];
            count=0;
            for (i=0; i < res1.length; i++) {
                
                res[count++] = res1[i];
            }
            for (i=0; i < res2.length; i++) {
                
                if (res2[i].useful)
                    res[count++] = res2[i];
            }	
			
			// We have copied all of the [fileno, labels] to a new array, res.	
			
            _cacheResultObjectArray(res2, false);
        } else if (expr.getOperator() == 4) {
            
			// keep the files of the first expression not found by the second
            if (res2 == null)
                return res1;
            
            // A res1 entry matching several res2 entries would be subtracted more than once, so
            // count relies on file numbers within res2 being unique.
            count = res1.length;
            for (i=0; i < res1.length; i++) {            
                
                res1[i].useful = true;
                
                for (j=0; j < res2.length; j++) {
					
                    if (res1[i].fileno==res2[j].fileno) {
                        
                        res1[i].useful = false;
                        count--;
                    }
                }
            }
            
            if (count == 0) {
                
                _cacheResultObjectArray(res1, true);
                
                _cacheResultObjectArray(res2, true);
                
                return null;
            }
                        
            res = new ResultObject[count];
            count = 0;
            
            for (i=0; i < res1.length; i++) {
                
                if (res1[i].useful)
                    res[count++] = res1[i];
            }
            
            // res1 entries kept in res stay out of the pool; res2 is no longer referenced and goes
            // back in full.
            _cacheResultObjectArray(res1, false);
            _cacheResultObjectArray(res2, true);            
        } else {
			// unknown operator
            
            if (res1 != null)     
                _cacheResultObjectArray(res1, true);
            if (res2 != null)
                _cacheResultObjectArray(res2, true);            
            
            return null;
        }                        
        
        return res;
    }
    
    private String _bytesToString(byte arr[], int offset, int length) {
        
        String s = null;
		try {
			s = new String(arr, offset, length, _encoding);
		} catch (UnsupportedEncodingException ue) {
			s = new String(arr, offset, length);
		}
        
        return s;
    }
    
    /**
     * Big-endian 4-byte unsigned value; each byte is cast to long before shifting, so 0xFF000000
     * stays positive.
     */
    private long _readUb4() throws IOException {
        
		return (long) _readUb1() << 24 |
		      (long) _readUb1() << 16 |
			  (long) _readUb1() << 8 |
			  (long) _readUb1();    
    }
    
    private int _readUb2() throws IOException {
        
        return _readUb1()<<8 | _readUb1();        
    }
    
    /**
     * Maps the signed byte to 0..255. End of stream (-1) also turns into 255 rather than an error.
     */
    private int _readUb1() throws IOException {
        
        int ub1 = (byte) _inStream.read();
        
        if (ub1 < 0) 
            ub1 += 256;                       
        
        _pos += 1;
        
        return ub1;        
    }
    
    /**
     * Loops because skip may skip fewer bytes than asked; a skip returning 0 at end of stream
     * would loop forever. _pos is not updated here. The stream cannot go back, so for a negative
     * amount, such as a block of lowercase 'a' after one of uppercase 'E' with an acute accent,
     * the index is opened again and read up to _pos + amount.
     */
    private void _inputSkip(long amount) throws IOException {
        
        long toDo, actualSkipped;           
        toDo = amount;
        if (toDo < 0) {
            _inStream.close();
            _inStream = _openInputStream(_url);
            toDo += _pos;
        }
        
        while (toDo > 0) {
            
            actualSkipped = _inStream.skip(toDo);
            toDo -= actualSkipped;
        }
    }
    
    /**
     * Reads one byte per character, so header lines are taken as single-byte text; end of stream
     * inside a line throws.
     */
    private String _readLine() throws IOException {
        
        int capacity = 40;
        StringBuffer buf = new StringBuffer(capacity);
        
        char ch;
        
        while ( (ch = (char) _inStream.read()) != '\n' ) {                    
            
            if (ch == (char) -1)
                throw new IOException("Corrupted Index File");
            if (buf.length() == capacity) {
                
                capacity += 40;
                buf.ensureCapacity(capacity);
            }
            buf.append(ch);
            _pos += 1;
        } 
        _pos += 1;
        
        return buf.toString();
    }
    
    /**
     * Loops until the full count is read, as read may return fewer bytes; end of stream throws.
     */
    private void _read(byte[] arr, int off, int bytesRequested) 
                                            throws IOException {
        
        int byteCount = 0;
        int bytesRead;
        
        while  (byteCount != bytesRequested) {
            
            bytesRead = _inStream.read(arr, off+byteCount, bytesRequested-byteCount);
            if (bytesRead == -1) 
                throw new IOException();
            byteCount += bytesRead;
            _pos += bytesRead;
        }                    
    }
    
    /**
     * The flag is cleared once the header is read, so a header that fails to parse is read again
     * at the next query.
     */
    private void _parseHeader() throws IOException {
        
        _inStream = _openInputStream(_url);
		if (_inStream == null) {
            
            throw new IOException(_url.toString() + " could not be read ");
		}
		
		
        String line = _readLine();

		
        if (!line.startsWith(INDEX_VERSION)) {
            
            throw new IOException("Illegal Index File");
        } else if (line.equals(INDEX_VERSION+" 1.0")) {
            
            _version = VERSION_10;
        } else if (line.equals(INDEX_VERSION+" 1.1")) {
            
            _version = VERSION_11;
        } else if (line.equals(INDEX_VERSION+" 2.0")) {
            
            _version = VERSION_20;
        } else {
            
            throw new IOException(line + "END");
        }
        
        line = _readLine();
		     
		if (_version >= VERSION_20) {
			// Text after the key and one separating character is the encoding name used for all
			// later string decoding.
			_encoding = line.substring(CHARACTER_SET.length()+1);	          
		}
        line = _readLine();
		   
        if (!line.startsWith(PRODUCT_TITLE)) {
            
            throw new IOException("Corrupted Index File :" + line);
        }
        
        _productTitle = line.substring(PRODUCT_TITLE.length()+1);
        
        line = _readLine();
        
        if (!line.startsWith(TITLES)) {
            
            throw new IOException("Corrupted Index File");
        }
        
        if (line.endsWith(TRUE))
            _titlesAvailable = true;
        else
            _titlesAvailable = false;
        
        line = _readLine();
        if (!line.startsWith(CASESENSITIVE)) {
            
            throw new IOException("Corrupted Index File");
        }
        
        if (line.endsWith(TRUE))
            _fileCase = true;
        else
            _fileCase = false;

        // the next header line is skipped
        line = _readLine();
			
        // Version 1.0 files have no SCORES line, so _scoreAvailable stays false.
        if (_version > VERSION_10) {
            
            line = _readLine();
            if (!line.startsWith(SCORES)) {
                
                  throw new IOException("Corrupted Index File");
            }
            
            if (line.endsWith(TRUE))
                _scoreAvailable = true;
            else
                _scoreAvailable = false;
        }        
        
        line = _readLine();        
        if (!line.startsWith(ROOT_PATH)) {
            
            throw new IOException("Corrupted Index File");
        }
		
        _rootPath = line.substring(ROOT_PATH.length()+1);
		
		// Note: the current file position is now at the 
		// character offset table.
		
        int alphaCount = _readUb2();
        _alphabet = new char[alphaCount];
        _alphaOffsets = new long[alphaCount];
		byte[] enc = new byte[16];

		
        for (int i=0; i<alphaCount; i++) {
            
			if (_version < VERSION_20) {
			
				 _alphabet[i] = (char) _readUb1();
			} else {
				int chLen = _readUb1();

				if (chLen != 1) {
					
					// enc has room for 16 bytes, so longer encoded characters are rejected.
					if ( chLen > 16)
						throw new IOException("Oracle Help Indexer does not support encodings requiring more than 16 bytes to specify a character");

					for (int b=0; b < chLen; ++b) {
						enc[b] = (byte) _readUb1();
					}
					
					String str = new String(enc, 0, chLen, _encoding);
					// Only the first char of the decoded text is kept.
					_alphabet[i] = str.charAt(0);
					
				} else {
				
					_alphabet[i] = (char) _readUb1();
					
				}
			}
            _alphaOffsets[i] = _readUb4();  
        }
		
        _eowOffset = _readUb4();
        _fsOffset = _readUb4();
        _needToParseHeader = false;
		
        _inStream.close();
        _inStream = null;
    }
    
    private int _getAlphabetIndex(char ch) {
        
        for (int i=0; i<_alphabet.length; i++) {
            
            if (_alphabet[i] == ch)
                return i;
        }  
        
        return -1;
    }
    

    private ResultObject _cloneResultObject(ResultObject res) {
        
        ResultObject obj = null;
        
        if (_freeObjects.size() != 0) {
            
            obj =  (ResultObject) _freeObjects.elementAt(0);
            _freeObjects.removeElementAt(0);
        }  else {
            
            obj = new ResultObject();
        }            
        obj.view = res.view;
        obj.fileno = res.fileno;
        obj.useful = res.useful;
        obj.label = res.label;
        obj.urlName = res.urlName;
        obj.setHitNumber(res.getHitNumber());
        
        return obj;
    }
    
    
    /**
     * With deleteAll every entry goes to the pool; otherwise only entries marked not useful, since
     * the rest have been copied into a result array.
     */
    private void _cacheResultObjectArray(ResultObject[] res, boolean deleteAll) {
        
        for (int i=0; i < res.length; i++) {
            
            if (deleteAll || !res[i].useful)
                _freeObjects.addElement(res[i]);
        }
    }
    
    // Note: reads the file list at the current position, a list of file numbers
	// ended by 0xffff.  Each document found is wrapped within a "result object".  If the
	// _scoreAvailable flag is set, each entry carries a score that is added to its hit number.

    private void _readFileIndices(Vector results, boolean addNew) throws IOException {
        
        ResultObject object;
		
        int fileno;
        int score = 0;
        Enumeration e;
        
        for (e = results.elements(); e.hasMoreElements(); ) {
            
            object = (ResultObject) e.nextElement();
            
            // With addNew every existing entry is kept; otherwise all start unmarked and only
            // those found again in this list stay, which intersects the lists.
            if (addNew) {
                
                object.useful = true;
            }  else {
                
                object.useful = false;
            } 
        }
		
        while ((fileno = _readUb2()) != 0xffff) {
            
            if (_scoreAvailable) {
                
                score = _readUb1();
            }        
            object = _findFileIndex(results, fileno);
            
            if (object == null) {
                
                // A file not yet present is added only when merging; when intersecting it is
                // ignored.
                if (addNew) {
                    
                    if (_freeObjects.size() != 0) {
                        
                         object = (ResultObject) _freeObjects.elementAt(0);
                        _freeObjects.removeElementAt(0);
                    }  else {
                        
                        object = new ResultObject();
                    } 
                    object.view = _view;
                    object.fileno = fileno;
                    object.useful = true;
                    object.label = null;
                    object.urlName = null;
                    object.setHitNumber(score);
                    
                    results.addElement(object);
                }
            }  else {
                
                object.useful = true;
                object.setHitNumber(object.getHitNumber() + score);
            }
        }          
        
        // Drops entries left unmarked, which only happens when intersecting.
        _filterResults(results, false);
    }
	
	// Reads FILENAME, LABELS
	
    private void _readFileNames(Vector results, byte[] arr) throws IOException {
        
        ResultObject object;
        int length;
        int count = _readUb2();
		
        for (int i=0; i<count; i++) {
		
            length = _readUb1();
            _read(arr, 0, length);				
			
            // File numbers are positions in the file table, so entry i names file i. Each record
            // must be read in full even when unused to stay in step.
            object = _findFileIndex(results, i);            
				
            if (object != null) {

                object.view = _view;
				

                if (_version < VERSION_20)
					object.urlName = new String(arr, 0, length);
					
				else
					object.urlName = _bytesToString(arr,0,length);
            }
            
            if (_titlesAvailable) {
                
                length = _readUb1();
                _read(arr, 0, length);
				
                
				if (object != null) {
				
					if (_version < VERSION_20)
						object.label = new String(arr, 0, length);
					else
						object.label = _bytesToString(arr,0,length);
						
				}
            }
            
            // Checks for a stop every 20 entries to keep the per-file cost low.
            if ((i%20) == 0)
                _checkStopSearch(); 
			
        } 
    } 
    
// LOOP THRU EACH DOCUMENT.. AND DISCARD IF IN THE PASSED IN ARRAY.	
    private ResultObject[] _evaluateNOT(ResultObject[] results) throws IOException {
		
        ResultObject[] returnArr = null;
        int  count, len;
        boolean kept;
        int i, j;
        ResultObject obj;
		
        count = 0;
		
        byte[] arr = new byte[256];
        
		try {        
			_inStream = _openInputStream(_url);
        
			// Skips straight to the file table from the start of a newly opened stream.
			_inputSkip(_fsOffset);
        
			int fileCount = _readUb2();
        
			if (results == null) {
				returnArr = new ResultObject[fileCount];
			} else {
				// Every file is in the operand, so the complement is empty.
				if (results.length == fileCount) {
            
					return null;
				} else {
           
					// The array size assumes operand file numbers are distinct and within the
					// table.
					returnArr = new ResultObject[fileCount-results.length];
				}
			}
			
			for (i=0; i<fileCount; i++) {
            
				
				kept = false;
        
				if (results != null) {
						
					// kept: the file is not in the operand, so it goes in the result.
					kept = true;				
					for (j=0; j < results.length; j++) {
        
						if (results[j].fileno == i) {
        
							kept = false;
							break;
						}
					}
				}  else {
        
					kept = true;
				}
        
				if (kept) {
           
					if (_freeObjects.size() != 0) {
						obj = returnArr[count++] =  (ResultObject) _freeObjects.elementAt(0);
						_freeObjects.removeElementAt(0);
					}  else {
						obj = returnArr[count++] = new ResultObject();
					} 
				} else {
				   
					obj = null;
				}
        
				len = _readUb1();
				_read(arr, 0, len);
            
				if (obj != null) {
         
					obj.view = _view;
					obj.fileno = i;
					obj.setHitNumber(0);
             
					if (_version < VERSION_20)				
						obj.urlName = new String(arr, 0, len);
					else
						obj.urlName = _bytesToString(arr,0,len);
					
				}                
                    
                if (_titlesAvailable) {
                        
                       len = _readUb1();
                       _read(arr, 0, len);
                        
                       if (obj != null) {
					   	if (_version < VERSION_20)
						 	obj.label = new String(arr, 0, len);
					   	else
						 	obj.label = _bytesToString(arr,0,len);
                       }
                }
           
                if ((i%20) == 0)
                    _checkStopSearch();
			}
        
			return returnArr;
		} finally {
			try {
				_inStream.close();
			} catch (Exception e) {}
		}
    }
    
    /**
     * Removes unmarked entries, or all with remove, returning them to the pool; skipped shifts the
     * index to allow for removals.
     */
    private void _filterResults(Vector results, boolean remove) {
        
        ResultObject object;
        int count = results.size();
        int skipped = 0;
        
        for (int i=0; i<count; i++) {
            
            object = (ResultObject) results.elementAt(i - skipped);
            
            if (object.useful == false || remove == true) {
                
                _freeObjects.addElement(object);
                results.removeElementAt(i - skipped);
                skipped++;
            }
        }
    }    
    
    private ResultObject _findFileIndex(Vector vec, int fileno) {
        
        ResultObject res;
        Enumeration e;
        
        if (vec.isEmpty())
            return null;
        
        for (e = vec.elements(); e.hasMoreElements(); ) {
            
            res = (ResultObject) e.nextElement();
            if (res.fileno == fileno) 
                return res;            
        }
        return null;
    }
	
    private void _bubbleSort(String[] values) {
        
        // In this sort, values are sorted in place.
        String temp;
        
        // An empty array gets through to the loop below, where it is left as it is.
        if (values.length == 1)
            return;
        
        if (values.length == 2) {
            
            if ((values[0].compareTo(values[1])) > 0) {
                
                temp = values[1];
                values[1] = values[0];
                values[0] = temp;
            }
            return;
        }
        
        for (int i=values.length-1; i>=1; i--) {
            
            for (int j=1; j<=i; j++) {
                
                if ((values[j-1].compareTo(values[j])) > 0) {
                    
                    temp = values[j-1];
                    values[j-1] = values[j];
                    values[j] = temp;
                }                
            }            
        }        
    }

	/**
	 * Drops words of one character or less; every word must be non-null.
	 */
	private String[] _filter(String[] wordsOriginal) {
	
		ArrayList wordsArrayList = new ArrayList();
		for(int i=0; i<wordsOriginal.length; i++) {
			if (wordsOriginal[i].length()>1) {
				wordsArrayList.add(wordsOriginal[i]);
			}
		}
		
		String[] wordsFiltered = new String[wordsArrayList.size()];		 
		wordsArrayList.toArray(wordsFiltered);
		
		return wordsFiltered;
	}
  	
   
	/**
	 * For file URLs the path is opened directly, falling back to openStream if that fails.
	 */
	private InputStream _openInputStream(URL url) throws IOException {
		InputStream inStream = null;
		
		if (url.getProtocol().equals("file")) {
			try {
				inStream = new FileInputStream(url.getFile());
			} catch (Exception e) {}
		}
		
		if (inStream == null)	
			inStream = url.openStream();
			
		return inStream;		
	}
    
    private boolean _caseSensitive = false;
    
    private String _title;
    
    private int _maxHitCount;
    
    private URL _url;
    
    private View _view;
    
    private InputStream _inStream;
    
    private char[] _alphabet;                   
    
    private long[] _alphaOffsets;
    
    private long _eowOffset;
    
    private long _fsOffset;
    
    private String _productTitle;
    
    private int _version;
	
	private String _encoding;
    
    private boolean _fileCase;
    
    private boolean _scoreAvailable;
    
    private boolean _titlesAvailable;
    
    private String _rootPath;
    
    private long _pos;
    
    private Vector _results;
    
    private static Vector _freeObjects;
    
    private static final int FREEOBJECTS_CACHE_SIZE = 250;
    
    private boolean _stopSearch;
    
    private boolean _needToParseHeader = true;
    
    private static final int VERSION_10 = 10;
    
    private static final int VERSION_11 = 11;
	
	private static final int VERSION_20 = 20;
    
    static final String INDEX_VERSION = "OIN-INDEX-VERSION";
 
    static final String CHARACTER_SET = "CHARACTER-SET"; 
    
    static final String PRODUCT_TITLE = "PRODUCT-TITLE";
    
    static final String CASESENSITIVE = "CASESENSITIVE";
    
    static final String TITLES = "TITLES";
    
       static final String BLOCK_SIZE = "BLOCK-SIZE";
    
    static final String SCORES = "SCORES";
    
    static final String ROOT_PATH = "ROOTPATH";
    
    static final String TRUE = "TRUE";        
}
