/*
 * Builds and serves the cross-reference table of a PDF, mapping each object number to the byte
 * offset of its definition or to a slot inside a compressed object stream. The constructor finds
 * the startxref offset, then follows the chain of classic tables and cross-reference streams
 * through their /Prev links. If that chain is missing, broken or lacks a /Root, it rebuilds the
 * table by scanning every line of the file. fetch then resolves PDFRefs against the shared
 * XRefEntryTable, parsing and decrypting objects on demand and caching object streams weakly. The
 * remaining methods prepare text for writing (escaping and optional encryption) and hand out
 * object numbers for new objects.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.app.Utils;
import com.tf.thinkdroid.pdf.render.PDFObserver;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

public final class XRef
{
   /**
    * Sixteen-byte buffer for the document key; setEncryption copies at most keyLength bytes into
    * it, so bytes past keyLength keep their previous contents.
    */
   private byte fileKey[] = new byte[16];
   BaseStream str;
   /**
    * Offset of the PDF data within the base stream; table offsets are stored relative to it and
    * have it added back whenever a substream is opened.
    */
   private int start;
   /**
    * Shared table filled by the readers and read by fetch; an entry whose offset is -1 has not
    * been set by any section yet.
    */
   XRefEntryTable xrefEntryTable = new XRefEntryTable();
   /**
    * Set by each table reader when its section parsed fully; the constructor checks the value left
    * by the last readXRef to decide whether to rebuild.
    */
   private boolean xrefOk;
   PDFRef root;
   /**
    * The first trailer read wins, which is the newest one because the /Prev chain is followed from
    * the end of the file backwards.
    */
   PDFDict trailerDict = null;
   /**
    * Only filled during reconstruction, with the file positions of lines starting with endstream.
    */
   Vector<Integer> streamEnds = null;
   public boolean encrypted = false;
   int permFlags = 65532;
   boolean ownerPasswordOk = false;
   /**
    * Set to 1 when a cross-reference stream is parsed and to 2 when a classic trailer's /XRefStm
    * stream loads successfully.
    */
   int xrefType;
   int lastXRefPos;
   /**
    * Keyed by object number, or by the object stream number plus the table size for cached
    * ObjectStreams; values may be collected at any time, so a hit can still return null.
    */
   Hashtable<Integer, WeakReference<Object>> objCache = new Hashtable<Integer, WeakReference<Object>>();
   /**
    * Weakly held colour maps keyed by an int chosen by the callers; a collected map makes
    * colorMapCacheGet return null.
    */
   Hashtable<Integer, WeakReference<GfxImageColorMap>> colorMapCache = new Hashtable<Integer, WeakReference<GfxImageColorMap>>();
   private int encVersion;
   private int encAlgorithm;
   private int keyLength;

   /**
    * One-row snapshot copied out of the parallel arrays so fetch can switch on the type and
    * compare the generation.
    */
   private static final class XRefEntry
   {
      int offset = -1;
      short gen = 0;
      byte type = 0;

      XRefEntry()
      {}
   }

   /**
    * Parallel arrays indexed by object number: type 0 is free, 1 is an offset in the file, 2 is an
    * object stream number plus an index within it, which is held in the generation array.
    */
   static final class XRefEntryTable
   {
      public byte[] typeArray;
      public int[] offsetArray;
      public short[] genArray;
      public int size = 0;

      /**
       * Reallocates all three arrays to N entries, keeping the first size rows; every caller in
       * this class passes an N larger than the current size.
       */
      final void setSize(int N)
      {
         int[] newOffsetArray = new int[N];
         short[] newGenArray = new short[N];
         byte[] newTypeArray = new byte[N];

         if(this.size > 0)
         {
            System.arraycopy(this.offsetArray, 0, newOffsetArray, 0, this.size);
            System.arraycopy(this.genArray, 0, newGenArray, 0, this.size);
            System.arraycopy(this.typeArray, 0, newTypeArray, 0, this.size);
         }

         // New rows start with offset -1 so the readers treat them as unset and will fill them.
         Arrays.fill(newOffsetArray, this.size, N, -1);
         Arrays.fill(newGenArray, this.size, N, (short)0);
         Arrays.fill(newTypeArray, this.size, N, (byte)0);
         this.offsetArray = newOffsetArray;
         this.genArray = newGenArray;
         this.typeArray = newTypeArray;
         this.size = N;
      }
   }

   /**
    * Decoded contents of one compressed object stream: the header gives N pairs of object number
    * and offset, and each object is parsed once here so that later fetches only index into objs.
    */
   private static final class ObjectStream
   {
      private int objStrNum;
      int nObjects;
      Object[] objs;
      int[] objNums;

      ObjectStream(XRef xref, int objStrNum)
      {
         this.objStrNum = objStrNum;
         this.nObjects = 0;
         this.objs = null;
         this.objNums = null;
         // The containing stream is fetched as generation 0; if it is not a stream, nObjects stays
         // 0 and objNums stays null, which makes every lookup in fetch fail.
         Object obj = xref.fetch(new PDFRef(this.objStrNum, 0));
         if(obj instanceof PDFStream)
         {
            Object obj2 = ((PDFStream)obj).getDict().lookup("/N");
            if(obj2 instanceof Integer)
            {
               this.nObjects = ((Integer)obj2).intValue();
               // /First is the byte offset in the decoded data where the object bodies begin,
               // right after the number pairs.
               if(this.nObjects > 0)
               {
                  obj2 = ((PDFStream)obj).getDict().lookup("/First");
                  if(obj2 instanceof Integer)
                  {
                     int first = ((Integer)obj2).intValue();
                     if(first >= 0)
                     {
                        this.objs = new Object[this.nObjects];
                        this.objNums = new int[this.nObjects];
                        int[] objOffs = new int[this.nObjects];
                        ((PDFStream)obj).reset();
                        // The header of number pairs is parsed through an EmbedStream built with
                        // length first, so the parser cannot run on into the object bodies.
                        PDFStream embedStream = new EmbedStream((PDFStream)obj, null, null, true, first);
                        Parser parser1 = new Parser(xref, new Lexer(xref, embedStream), false);

                        int i;
                        // Reads nObjects pairs; a non-integer token ends construction early,
                        // leaving objs allocated but with null entries.
                        for(i = 0; i < this.nObjects; ++i)
                        {
                           Object obj1 = parser1.getObj();
                           obj2 = parser1.getObj();
                           if(!(obj1 instanceof Integer) || !(obj2 instanceof Integer))
                           {
                              parser1.lexer.close();
                              ((PDFStream)obj).close();
                              return;
                           }

                           this.objNums[i] = ((Integer)obj1).intValue();
                           objOffs[i] = ((Integer)obj2).intValue();
                           // Offsets must be non-negative and never decrease, because the gap
                           // between neighbouring offsets is used below as each object's length;
                           // for example offsets 0, 12, 30 give lengths 12 and 18, with the last
                           // object running to the end.
                           if(this.objNums[i] < 0 || objOffs[i] < 0 || i > 0 && objOffs[i] < objOffs[i - 1])
                           {
                              parser1.lexer.close();
                              ((PDFStream)obj).close();
                              return;
                           }
                        }

                        // Draining the embedded stream consumes the rest of the header, so the
                        // underlying stream is positioned where the bodies start.
                        while(embedStream.getChar() != -1)
                        {
                           ;
                        }

                        parser1.lexer.close();

                        // Consumes bytes from the underlying stream while first is below the first
                        // object's offset.
                        for(; first < objOffs[0]; ++first)
                        {
                           ((PDFStream)obj).getChar();
                        }

                        // Each object gets its own parser over a slice of the decoded data, so a
                        // malformed object cannot consume bytes that belong to its neighbour.
                        for(i = 0; i < this.nObjects; ++i)
                        {
                           // The last object has no following offset, so its EmbedStream is
                           // created without a length and reads to the end of the stream.
                           if(i == this.nObjects - 1)
                           {
                              embedStream = new EmbedStream((PDFStream)obj, null, null, false, 0);
                           }
                           else
                           {
                              embedStream = new EmbedStream((PDFStream)obj, null, null, true, objOffs[i + 1] - objOffs[i]);
                           }

                           parser1 = new Parser(xref, new Lexer(xref, embedStream), false);
                           this.objs[i] = parser1.getObj();

                           // Drained before the next slice is made, so the shared underlying
                           // stream sits exactly at the next object's offset.
                           while(embedStream.getChar() != -1)
                           {
                              ;
                           }

                           parser1.lexer.close();
                        }

                        ((PDFStream)obj).close();
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Loads the table from startxref, following /Prev offsets until one is 0 or repeats; rebuilds
    * by scanning when there is no startxref, the last section failed, or the trailer has no /Root
    * reference.
    */
   XRef(BaseStream str, PDFObserver o) throws DamagedException
   {
      this.str = str;
      this.start = this.str.getStart();
      Object obj = null;
      // A result of 0 means no usable startxref was found, which goes straight to reconstruction.
      int pos = this.getStartXref();
      if(pos == 0)
      {
         this.constructXRef();
      }
      else
      {
         // Records every offset read so that a /Prev cycle such as A to B to A stops instead of
         // looping forever.
         Vector<Integer> visited = new Vector<Integer>();
         do
         {
            visited.addElement(Integer.valueOf(pos));
            pos = this.readXRef(pos, o);
            if(o != null && o.pdfCancelled())
            {
               // Returns with the table partly filled and root unset when the observer cancels.
               return;
            }
         }
         while(pos != 0 && !visited.contains(Integer.valueOf(pos)));

         // xrefOk reflects only the last section read, so one damaged section anywhere in the
         // chain triggers a full rebuild.
         if(!this.xrefOk)
         {
            this.constructXRef();
         }
      }

      // lookupNF keeps /Root as an indirect reference rather than resolving it, which is the form
      // stored in root.
      obj = this.trailerDict.lookupNF("/Root");
      if(obj instanceof PDFRef)
      {
         this.root = (PDFRef)obj;
      }
      else
      {
         // Reconstruction also sets root and trailerDict, or throws DamagedException when no
         // trailer with a /Root reference exists.
         this.constructXRef();
      }

      // Attaches this table to the trailer so references inside it can be resolved later.
      this.trailerDict.setXRef(this);
   }

   /**
    * Rebuilds the table from scratch by reading the whole file line by line: "trailer" lines
    * supply the root and trailer dictionary, "num gen obj" lines supply offsets, and "endstream"
    * lines are collected into streamEnds.
    */
   private void constructXRef() throws DamagedException
   {
      PDFError.error(-1, "PDF file is damaged - attempting to reconstruct xref table...");
      this.xrefEntryTable = new XRefEntryTable();
      this.streamEnds = new Vector<Integer>();
      boolean gotRoot = false;
      char[] buf = new char[1024];
      // Starts from a fresh table and the beginning of the stream, discarding anything the /Prev
      // chain produced.
      this.str.reset();

      while(true)
      {
         int startPos = this.str.getPos();
         int n = this.str.getLine(buf);
         if(n < 0)
         {
            break;
         }

         String line = new String(buf, 0, n);

         int p2;
         // Leading whitespace is stripped so indented keywords and object headers are still
         // recognised.
         for(p2 = 0; p2 < line.length() && com.tf.thinkdroid.pdf.pdf.Lexer.isSpace(line.charAt(p2) & 255); ++p2)
            ;

         if(p2 > 0)
            line = line.substring(p2, line.length());

         if(line.startsWith("trailer"))
         {
            // Skips the seven characters of the keyword so the parser starts at the dictionary;
            // each later trailer with a /Root replaces the earlier one, so the last one in the
            // file wins.
            startPos += 7;
            Parser parser = new Parser(null, new Lexer(null, this.str.makeSubStream(startPos, false, 0, null)), false);
            Object obj = parser.getObj();
            if(obj instanceof PDFDict)
            {
               PDFDict trailerDict = (PDFDict)obj;
               Object obj2 = trailerDict.lookupNF("/Root");
               if(obj2 instanceof PDFRef)
               {
                  gotRoot = true;
                  this.root = (PDFRef)obj2;
                  this.trailerDict = trailerDict;
               }
            }

            parser.lexer.close();
         }
         else
         {
            int num;
            // Matches lines of the form digits, whitespace, digits, whitespace, then "obj", for
            // example "12 0 obj", which records object 12 at this line's offset.
            if(line.length() > 0 && line.charAt(0) >= 48 && line.charAt(0) <= 57)
            {
               p2 = 0;

               do
               {
                  ++p2;
               }
               while(p2 < line.length() && line.charAt(p2) >= 48 && line.charAt(p2) <= 57);

               try
               {
                  num = Integer.parseInt(line.substring(0, p2));
               }
               catch(NumberFormatException e)
               {
                  continue;
               }

               if(p2 < line.length() && com.tf.thinkdroid.pdf.pdf.Lexer.isSpace(line.charAt(p2)))
               {
                  do
                  {
                     ++p2;
                  }
                  while(p2 < line.length() && com.tf.thinkdroid.pdf.pdf.Lexer.isSpace(line.charAt(p2)));

                  if(p2 < line.length() && line.charAt(p2) >= 48 && line.charAt(p2) <= 57)
                  {
                     int gen;
                     for(gen = p2; p2 < line.length() && line.charAt(p2) >= 48 && line.charAt(p2) <= 57; ++p2)
                        ;

                     try
                     {
                        gen = Integer.parseInt(line.substring(gen, p2));
                     }
                     catch(NumberFormatException e)
                     {
                        continue;
                     }

                     if(p2 < line.length() && com.tf.thinkdroid.pdf.pdf.Lexer.isSpace(line.charAt(p2)))
                     {
                        do
                        {
                           ++p2;
                        }
                        while(p2 < line.length() && com.tf.thinkdroid.pdf.pdf.Lexer.isSpace(line.charAt(p2)));

                        if(line.startsWith("obj", p2))
                        {
                           if(num >= this.xrefEntryTable.size)
                           {
                              // round up to the next multiple of 256
                              int newSize = num + 1 + 255 & -256;

                              // A negative rounded size means num + 256 overflowed int, so the
                              // object number cannot be stored.
                              if(newSize < 0)
                              {
                                 PDFError.error(-1, "Bad object number");
                                 throw new DamagedException();
                              }

                              this.xrefEntryTable.setSize(newSize);
                           }

                           // A later definition of the same number replaces an earlier one when
                           // its generation is equal or higher, matching incremental updates
                           // appended at the end of the file.
                           if(this.xrefEntryTable.typeArray[num] == 0 || gen >= this.xrefEntryTable.genArray[num])
                           {
                              this.xrefEntryTable.offsetArray[num] = startPos - this.start;
                              this.xrefEntryTable.genArray[num] = (short)gen;
                              this.xrefEntryTable.typeArray[num] = 1;
                           }
                        }
                     }
                  }
               }
            }
            else if(line.startsWith("endstream"))
            {
               // Stores the absolute position of the line, not one relative to start.
               this.streamEnds.addElement(new Integer(startPos));
            }
         }
      }

      // Without a trailer that names a /Root there is no entry point into the document, so
      // reconstruction fails.
      if(!gotRoot)
      {
         PDFError.error(-1, "Couldn't find trailer dictionary");
         throw new DamagedException();
      }
   }

   /**
    * Turns a Java string into the body bytes of a PDF literal string: pure ASCII is escaped in
    * place, and anything above 127 is written as UTF-16BE with a byte order mark.
    */
   private static byte[] formatContentString(String str)
   {
      boolean reprocess = false;
      int i = 0;

      byte[] byteStr;
      int len;
      // Any character above 127 switches to UTF-16BE encoding.
      for(len = str.length(); i < len; ++i)
      {
         if(str.charAt(i) > 127)
         {
            reprocess = true;
            break;
         }
      }

      if(!reprocess)
      {
         // Backslashes are doubled first; escaping parentheses first would have their added
         // backslashes doubled too, so "a(b" would become "a\\(b" instead of "a\(b".
         str = Utils.replace(str, "\\", "\\\\");
         str = Utils.replace(str, "(", "\\(");
         str = Utils.replace(str, ")", "\\)");
         // Each newline becomes the two characters backslash and r.
         str = Utils.replace(str, "\n", "\\r");
         return str.getBytes();
      }
      else
      {
         // Two leading bytes for the byte order mark, then room for each character's bytes plus
         // escapes.
         byte[] escapedData = new byte[str.length() * 3 + 2];

         try
         {
            // UTF-16BE yields two bytes per char, so the loop below steps two bytes at a time.
            byte[] utf16 = str.getBytes("UTF-16BE");
            // UTF-16BE byte order mark
            byte one = (byte)-2;
            byte two = (byte)-1;
            escapedData[0] = one;
            escapedData[1] = two;
            int e = 2;
            len = utf16.length;

            for(i = 0; i < len; i += 2)
            {
               byte highByte = utf16[i];
               byte lowByte = utf16[i + 1];
               // Each byte is checked on its own, because a PDF reader unescapes literal strings
               // byte by byte; a high or low byte equal to '(' , ')' or '\' must get a backslash
               // prefix too.
               if(highByte == 40 || highByte == 41 || highByte == 92)
               {
                  escapedData[e++] = 92;
               }

               escapedData[e++] = highByte;
               if(lowByte == 40 || lowByte == 41 || lowByte == 92)
               {
                  escapedData[e++] = 92;
               }

               escapedData[e++] = lowByte;
            }

            byteStr = new byte[e];
            System.arraycopy(escapedData, 0, byteStr, 0, e);
         }
         catch(Exception ex)
         {
            // If the UTF-16BE conversion throws, falls back to the ASCII escaping using the
            // default charset.
            String escaped = Utils.replace(str, "\\", "\\\\");
            escaped = Utils.replace(escaped, "(", "\\(");
            escaped = Utils.replace(escaped, ")", "\\)");
            escaped = Utils.replace(escaped, "\n", "\\r");
            byteStr = escaped.getBytes();
         }

         return byteStr;
      }
   }

   /**
    * Searches for the last "startxref" keyword in text read from the stream and parses the integer
    * that follows it; returns 0 when none is found or the number does not parse.
    */
   private int getStartXref() {
      int startXRef = 0;
      boolean found = false;
      StringBuffer buf = new StringBuffer(1024);
      // Each probe reads 1024 characters at positions 1024 apart minus 8, so probes overlap and a
      // keyword split across a boundary is still seen.
      int pos = 1024;
      short step = 1016;

      int p;
      int p2;
      String line;
      do {
         this.str.setPos(pos, -1);

         // Characters are appended to the same buffer on every probe, so each search covers all
         // text read so far.
         for(int n = 0; n < 1024; ++n) {
            p = this.str.getChar();
            if(p == -1) {
               break;
            }

            buf.append((char)p);
         }

         // Keeps jumping indexOf past each match so p ends on the last occurrence, which is the
         // one for the most recent update.
         line = buf.toString();

         // find the last occurrence
         for(p = line.indexOf("startxref"); p >= 0; p = p2) {
            p2 = line.indexOf("startxref", p + "startxref".length());
            if(p2 < 0) {
               break;
            }
         }

         if(p >= 0) {
            found = true;
         } else {
            // Gives up once the position passes the stream length or 102400.
            if(pos > this.str.getLength() || pos > 102400) {
               break;
            }

            pos += step;
         }
      } while(!found);

      if(p < 0) {
         startXRef = 0;
      } else {
         int p3;
         // Skips whitespace after the keyword to reach the first digit of the offset.
         for(p2 = p + "startxref".length(); p2 < line.length() && com.tf.thinkdroid.pdf.pdf.Lexer.isSpace(line.charAt(p2)); ++p2) {
            ;
         }

         // p3 starts one past p2, so the offset is taken as at least one character up to the next
         // whitespace.
         for(p3 = p2 + 1; p3 < line.length() && !com.tf.thinkdroid.pdf.pdf.Lexer.isSpace(line.charAt(p3)); ++p3) {
            ;
         }

         try {
            // The parsed offset is also kept in lastXRefPos; a non-numeric value falls back to 0
            // through the RuntimeException handler.
            this.lastXRefPos = Integer.parseInt(line.substring(p2, p3));
            startXRef = this.lastXRefPos;
         } catch(RuntimeException e) {
            startXRef = 0;
         }
      }

      return startXRef;
   }

   /**
    * Reads one cross-reference section at offset pos and returns its /Prev offset, or 0 when there
    * is none, when parsing fails or when the observer cancels.
    */
   private int readXRef(int pos, PDFObserver o)
   {
      this.xrefOk = false;
      // The parser here has no XRef, so nothing it reads can resolve references or be decrypted.
      Parser parser = new Parser(null, new Lexer(null, this.str.makeSubStream(this.start + pos, false, 0, null)), true);
      Object dict = parser.getObj();

      int tableType;
      try
      {
         // The keyword is compared by identity with the literal; a classic table is handed to
         // readXRefTable with the parser positioned after "xref".
         if(dict == "xref")
         {
            this.xrefOk = true;
            tableType = this.readXRefTable(parser, o);
            if(o != null && o.pdfCancelled())
            {
               tableType = 0;
               return tableType;
            }

            return tableType;
         }

         // Otherwise the section must be a cross-reference stream object: number, generation, the
         // keyword obj, then a stream.
         if(!(dict instanceof Integer))
         {
            tableType = 0;
            return tableType;
         }

         Object obj1 = parser.getObj();
         if(!(obj1 instanceof Integer))
         {
            tableType = 0;
            return tableType;
         }

         obj1 = parser.getObj();
         if(obj1 != "obj")
         {
            tableType = 0;
            return tableType;
         }

         obj1 = parser.getObj();
         if(!(obj1 instanceof PDFStream))
         {
            tableType = 0;
            return tableType;
         }

         this.xrefOk = true;
         PDFStream str = (PDFStream)obj1;
         int[] w = new int[3];
         this.xrefOk = false;
         // Records a stream-based table; xrefOk stays false until every section has been read.
         this.xrefType = 1;
         PDFDict dict1 = str.getDict();
         obj1 = dict1.lookupNF("/Size");
         if(!(obj1 instanceof Integer))
         {
            tableType = 0;
            return tableType;
         }

         int size = ((Integer)obj1).intValue();
         if(size < 0)
         {
            tableType = 0;
            return tableType;
         }

         // /Size grows the table up front; sections may grow it further.
         if(size > this.xrefEntryTable.size)
         {
            this.xrefEntryTable.setSize(size);
         }

         // /W gives the byte width of the type, offset and generation fields; each width must be 0
         // to 4 so a field fits in an int.
         obj1 = dict1.lookupNF("/W");
         if(!(obj1 instanceof PDFArray) || ((PDFArray)obj1).v.size() < 3)
         {
            tableType = 0;
            return tableType;
         }

         for(int i = 0; i < 3; ++i)
         {
            Object obj2 = ((PDFArray)obj1).get(i);
            if(!(obj2 instanceof Integer))
            {
               tableType = 0;
               return tableType;
            }

            w[i] = ((Integer)obj2).intValue();
            if(w[i] < 0 || w[i] > 4)
            {
               tableType = 0;
               return tableType;
            }
         }

         // The stream is reset before reading rows, so decoding starts at its first byte.
         str.reset();
         obj1 = dict1.lookupNF("/Index");
         // /Index holds pairs of first object number and count; each pair is a run of consecutive
         // rows in the stream, read in order.
         if(obj1 instanceof PDFArray)
         {
            for(int i = 0; i + 1 < ((PDFArray)obj1).v.size(); i += 2)
            {
               Object obj2 = ((PDFArray)obj1).get(i);
               if(!(obj2 instanceof Integer))
               {
                  str.close();
                  tableType = 0;
                  return tableType;
               }

               int off = ((Integer)obj2).intValue();
               obj2 = ((PDFArray)obj1).get(i + 1);
               if(!(obj2 instanceof Integer))
               {
                  str.close();
                  tableType = 0;
                  return tableType;
               }

               int n = ((Integer)obj2).intValue();
               if(off < 0 || n < 0 || !this.readXRefStreamSection(str, w, off, n, o))
               {
                  str.close();
                  tableType = 0;
                  return tableType;
               }

               if(o != null && o.pdfCancelled())
               {
                  str.close();
                  tableType = 0;
                  return tableType;
               }
            }
         }
         else
         {
            // Without /Index the stream covers objects 0 to size - 1.
            if(!this.readXRefStreamSection(str, w, 0, size, o))
            {
               str.close();
               tableType = 0;
               return tableType;
            }

            if(o != null && o.pdfCancelled())
            {
               str.close();
               tableType = 0;
               return tableType;
            }
         }

         obj1 = dict1.lookupNF("/Prev");
         // A /Prev that is missing or not an integer yields 0, which ends the constructor's loop.
         tableType = obj1 instanceof Integer?((Integer)obj1).intValue():0;
         // Keeps the stream dictionary as the trailer only when no newer trailer has been seen.
         if(this.trailerDict == null)
         {
            this.trailerDict = dict1;
         }

         this.xrefOk = true;
         str.close();
         if(o != null && o.pdfCancelled())
         {
            tableType = 0;
            return tableType;
         }

         return tableType;
      }
      finally
      {
         // The lexer is closed on every return path, including the early failures.
         parser.lexer.close();
      }

   }

   /**
    * Reads n rows for objects first to first + n - 1 from a cross-reference stream, storing only
    * rows that are still unset, so sections read earlier (newer ones) win; returns false on short
    * data, an unknown type, overflow or cancellation.
    */
   private boolean readXRefStreamSection(PDFStream str, int[] w, int first, int n, PDFObserver o) {
      boolean ok = false;
      if(first + n < 0) {
         ok = false;
      } else {
         // Grows by doubling from 1024, or from twice the current size, until first + n fits, then
         // caps at first + n + 5000; for example a size of 1024 needing 100000 doubles to 131072
         // and is capped to 105000.
         if(first + n > this.xrefEntryTable.size) {
            int newSize = 1024;
            if(this.xrefEntryTable.size > 0) {
               newSize = this.xrefEntryTable.size * 2;
            }

            while(first + n > newSize && newSize > 0) {
               newSize <<= 1;
            }

            if(newSize < 0) {
               ok = false;
               return ok;
            }

            if(newSize > first + n + 5000) {
               newSize = first + n + 5000;
            }

            this.xrefEntryTable.setSize(newSize);
         }

         // the decoded rows can be read in bulk and unpredicted here
         boolean usePredictor = false;
         FlateStream flstr1 = null;
         // The bulk path handles only widths 1, 2 to 4, 1 on a Flate stream with a PNG predictor
         // (10 or above) read from a file; everything else reads byte by byte through getChar.
         if(w[0] != 1 || w[1] < 2 || w[1] > 4 || w[2] != 1) {
            usePredictor = false;
         } else if(!(str instanceof FlateStream)) {
            usePredictor = false;
         } else {
            flstr1 = (FlateStream)str;
            if(flstr1.pred != null && flstr1.pred.predictor >= 10) {
               if(!(flstr1.getBaseStream() instanceof FileStream)) {
                  usePredictor = false;
               } else {
                  usePredictor = true;
               }
            } else {
               usePredictor = false;
            }
         }

         // Every 30 rows the observer is polled so a cancel takes effect during large tables.
         if(!usePredictor) {
            int linCount = 0;

            for(int i = first; i < first + n; ++i) {
               ++linCount;
               if(linCount > 30) {
                  if(o != null && o.pdfCancelled()) {
                     return false;
                  }

                  linCount = 0;
               }

               int type;
               int j;
               int c;
               // Fields are big-endian; with widths 1, 2, 1 the bytes 01 00 2A 00 decode to type
               // 1, offset 42, generation 0.
               if(w[0] != 0) {
                  type = 0;

                  for(j = 0; j < w[0]; ++j) {
                     c = str.getChar();
                     if(c == -1) {
                        return false;
                     }

                     type = (type << 8) + c;
                  }
               } else {
                  // A zero-width type field defaults to type 1.
                  type = 1;
               }

               int offset = 0;

               for(j = 0; j < w[1]; ++j) {
                  c = str.getChar();
                  if(c == -1) {
                     return false;
                  }

                  offset = (offset << 8) + c;
               }

               int gen = 0;

               for(j = 0; j < w[2]; ++j) {
                  c = str.getChar();
                  if(c == -1) {
                     return false;
                  }

                  gen = (gen << 8) + c;
               }

               // For type 2 the offset slot holds the object stream number and the generation slot
               // holds the index inside it, which is how fetch reads them.
               if(this.xrefEntryTable.offsetArray[i] == -1) {
                  switch(type) {
                  case 0:
                     this.xrefEntryTable.offsetArray[i] = offset;
                     this.xrefEntryTable.genArray[i] = (short)gen;
                     this.xrefEntryTable.typeArray[i] = 0;
                     break;
                  case 1:
                     this.xrefEntryTable.offsetArray[i] = offset;
                     this.xrefEntryTable.genArray[i] = (short)gen;
                     this.xrefEntryTable.typeArray[i] = 1;
                     break;
                  case 2:
                     this.xrefEntryTable.offsetArray[i] = offset;
                     this.xrefEntryTable.genArray[i] = (short)gen;
                     this.xrefEntryTable.typeArray[i] = 2;
                     break;
                  default:
                     return false;
                  }
               }
            }

            ok = true;
         } else {
            // Reads the raw rows in one call and undoes the PNG filter here, using the Flate
            // predictor's predLine array as the previous decoded row.
            int linCount = 0;
            int i = 0;
            // each row: predictor byte, type byte, w[1] offset bytes, generation byte
            int subsScanned = w[1] + 2;
            int numBytes = subsScanned + 1;
            // Each row is one filter-type byte plus w[1] + 2 field bytes; the long multiply
            // rejects totals that would overflow an int before allocating.
            if((long)numBytes * n > Integer.MAX_VALUE) {
               return false;
            }

            numBytes *= n;
            byte[] subsBuf = new byte[numBytes];
            flstr1.read(subsBuf, 0, numBytes);
            int[] p = flstr1.pred.predLine;

            int k;
            for(k = first; k < first + n; ++k) {
               ++linCount;
               if(linCount > 30) {
                  if(o != null && o.pdfCancelled()) {
                     return false;
                  }

                  linCount = 0;
               }

               // After the increment, subsBuf[i - 1] is the filter-type byte at the start of this
               // row, and i points at its first data byte.
               ++i;
               int type;
               int offset;
               int gen;
               int idx;
               int cc1;
               int a;
               int ab;
               // PNG predictors: 1 = Sub, 2 = Up, 3 = Average, 4 = Paeth, otherwise None
               if(subsBuf[i - 1] == 1) {
                  // Sub filter: the first byte is taken as is, and each later byte adds the byte
                  // decoded just before it, modulo 256.
                  p[0] = subsBuf[i++] & 255;
                  type = p[0];
                  cc1 = p[0];
                  p[1] = cc1 + (subsBuf[i++] & 255) & 255;
                  cc1 = p[1] & 255;
                  idx = p[1];
                  p[2] = idx + (subsBuf[i++] & 255) & 255;
                  offset = (cc1 << 8) + p[2];
                  ab = 3;
                  if(w[1] >= 3) {
                     p[3] = p[ab - 1] + (subsBuf[i++] & 255) & 255;
                     offset = (offset << 8) + p[3];
                     ++ab;
                  }

                  if(w[1] >= 4) {
                     p[ab] = p[ab - 1] + (subsBuf[i++] & 255) & 255;
                     offset = (offset << 8) + p[ab];
                     ++ab;
                  }

                  p[ab] = p[ab - 1] + ((int)subsBuf[i++] & 255) & 255;
                  gen = p[ab];
               } else if(subsBuf[i - 1] == 2) {
                  // Up filter: each byte adds the same byte from the previous row; with a previous
                  // row 1 0 10 0 and raw 0 0 5 0 the row decodes to type 1, offset 15, generation
                  // 0.
                  cc1 = p[0];
                  p[0] = cc1 + (subsBuf[i++] & 255) & 255;
                  type = p[0];
                  idx = p[1];
                  p[1] = idx + (subsBuf[i++] & 255) & 255;
                  cc1 = p[1] & 255;
                  a = p[2];
                  p[2] = a + (subsBuf[i++] & 255) & 255;
                  offset = (cc1 << 8) + p[2];
                  ab = 3;
                  if(w[1] >= 3) {
                     p[3] = p[3] + (subsBuf[i++] & 255) & 255;
                     offset = (offset << 8) + p[3];
                     ++ab;
                  }

                  if(w[1] >= 4) {
                     p[ab] = p[ab] + (subsBuf[i++] & 255) & 255;
                     offset = (offset << 8) + p[ab];
                     ++ab;
                  }

                  p[ab] = p[ab] + ((int)subsBuf[i++] & 255) & 255;
                  gen = p[ab];
               } else {
                  int aaa;
                  if(subsBuf[i - 1] == 3) {
                     // Average filter: each byte adds half, rounded down, of the sum of its left
                     // neighbour (0 for the first) and the byte above.
                     cc1 = p[0] >>> 1;
                     p[0] = cc1 + (subsBuf[i++] & 255) & 255;
                     type = p[0];
                     cc1 = p[0] + p[1] >>> 1;
                     p[1] = cc1 + (subsBuf[i++] & 255) & 255;
                     cc1 = p[1] & 255;
                     a = p[1] + p[2] >>> 1;
                     p[2] = a + (subsBuf[i++] & 255) & 255;
                     offset = (cc1 << 8) + p[2];
                     ab = 3;
                     if(w[1] >= 3) {
                        p[3] = (p[2] + p[3] >>> 1) + (subsBuf[i++] & 255) & 255;
                        offset = (offset << 8) + p[3];
                        ++ab;
                     }

                     if(w[1] >= 4) {
                        aaa = p[ab - 1] + p[ab] >>> 1;
                        p[ab] = aaa + (subsBuf[i++] & 255) & 255;
                        offset = (offset << 8) + p[ab];
                        ++ab;
                     }

                     aaa = p[ab - 1] + p[ab] >>> 1;
                     p[ab] = aaa + ((int)subsBuf[i++] & 255) & 255;
                     gen = p[ab];
                  } else if(subsBuf[i - 1] == 4) {
                     // Paeth filter: for each byte, whichever of left, up or upper-left lies
                     // closest to left + up - upper-left is added, with ties going to left, then
                     // up.
                     ab = w[0] + w[1] + w[2];
                     // a = left, b = up, c = upper left
                     a = 0;
                     int c = 0;

                     int pa;
                     int pb;
                     int pc;
                     for(idx = 0; idx < ab; ++idx) {
                        cc1 = subsBuf[i++] & 255;
                        int b = p[idx];
                        int pp = a + b - c;
                        pa = pp - a;
                        if(pa < 0) {
                           pa = -pa;
                        }

                        pb = pp - b;
                        if(pb < 0) {
                           pb = -pb;
                        }

                        pc = pp - c;
                        if(pc < 0) {
                           pc = -pc;
                        }

                        if(pa <= pb && pa <= pc) {
                           p[idx] = cc1 + a & 255;
                        } else if(pb <= pc) {
                           p[idx] = cc1 + b & 255;
                        } else {
                           p[idx] = cc1 + c & 255;
                        }

                        a = p[idx];
                        c = b;
                     }

                     type = p[0];
                     offset = (p[1] << 8) + p[2];
                     idx = 3;
                     if(w[1] >= 3) {
                        offset = (offset << 8) + p[idx++];
                     }

                     if(w[1] >= 4) {
                        offset = (offset << 8) + p[idx++];
                     }

                     gen = p[idx];
                  } else {
                     // Filter type 0 or any unknown value: bytes are stored unchanged, which also
                     // refreshes the previous-row array for the next row.
                     p[0] = subsBuf[i++] & 255;
                     type = p[0];
                     p[1] = subsBuf[i++] & 255;
                     cc1 = p[1];
                     p[2] = subsBuf[i++] & 255;
                     offset = (cc1 << 8) + p[2];
                     ab = 3;
                     if(w[1] >= 3) {
                        p[3] = subsBuf[i++] & 255;
                        offset = (offset << 8) + p[3];
                        ++ab;
                     }

                     if(w[1] >= 4) {
                        p[ab] = subsBuf[i++] & 255;
                        offset = (offset << 8) + p[ab];
                        ++ab;
                     }

                     p[ab] = subsBuf[i++] & 255;
                     gen = p[ab];
                  }
               }

               // Same rule as the byte path: only unset entries are written and an unknown type
               // aborts the section.
               if(this.xrefEntryTable.offsetArray[k] == -1) {
                  switch(type) {
                  case 0:
                     this.xrefEntryTable.offsetArray[k] = offset;
                     this.xrefEntryTable.genArray[k] = (short)gen;
                     this.xrefEntryTable.typeArray[k] = 0;
                     break;
                  case 1:
                     this.xrefEntryTable.offsetArray[k] = offset;
                     this.xrefEntryTable.genArray[k] = (short)gen;
                     this.xrefEntryTable.typeArray[k] = 1;
                     break;
                  case 2:
                     this.xrefEntryTable.offsetArray[k] = offset;
                     this.xrefEntryTable.genArray[k] = (short)gen;
                     this.xrefEntryTable.typeArray[k] = 2;
                     break;
                  default:
                     return false;
                  }
               }
            }

            ok = true;
         }
      }

      return ok;
   }

   /**
    * Parses subsections of a classic table ("first count" then count fixed 20-byte entries) until
    * the trailer keyword, then returns the trailer's /Prev offset or 0 on any error or
    * cancellation.
    */
   private int readXRefTable(Parser parser, PDFObserver o)
   {
      this.xrefOk = false;

      int prev;
      int p1;
      while(true)
      {
         Object obj1;
         // The parser's lookahead token buf1 is read directly so the subsection header can be
         // inspected without consuming anything after it.
         switch(parser.buf1.type)
         {
         case 1:
            obj1 = new Integer(parser.buf1.intNum);
            break;
         case 2:
            obj1 = new Float(parser.buf1.floatNum);
            break;
         default:
            obj1 = parser.buf1.obj;
            break;
         }

         // Consumes the keyword, then parses the trailer dictionary.
         if(obj1 == "trailer")
         {
            parser.getObj();
            obj1 = parser.getObj();
            if(!(obj1 instanceof PDFDict))
            {
               prev = 0;
               return prev;
            }

            // A /Prev given as a reference contributes its object number as the offset.
            Object obj2 = ((PDFDict)obj1).lookupNF("/Prev");
            if(obj2 instanceof Integer)
            {
               prev = ((Integer)obj2).intValue();
            }
            else if(obj2 instanceof PDFRef)
            {
               prev = ((PDFRef)obj2).num;
            }
            else
            {
               prev = 0;
            }

            if(this.trailerDict == null)
            {
               this.trailerDict = (PDFDict)obj1;
            }

            this.xrefOk = true;
            // A hybrid file's /XRefStm is read right away, after this table, so table entries take
            // priority; if that stream fails, the chain stops.
            obj2 = ((PDFDict)obj1).lookup("/XRefStm");
            if(obj2 instanceof Integer)
            {
               p1 = ((Integer)obj2).intValue();
               this.readXRef(p1, o);
               if(this.xrefOk && (o == null || !o.pdfCancelled()))
               {
                  this.xrefType = 2;
               }
               else
               {
                  prev = 0;
               }
            }

            return prev;
         }

         // Any token other than an integer or the trailer keyword ends the table as a failure.
         if(!(obj1 instanceof Integer))
         {
            prev = 0;
            return prev;
         }

         // getXrefTableObject reads the count as well, so the header "0 6" gives first 0 and n 6.
         int first = ((Integer)parser.getXrefTableObject()).intValue();
         obj1 = parser.getXrefTableObject();
         if(!(obj1 instanceof Integer))
         {
            prev = 0;
            return prev;
         }

         int n = ((Integer)obj1).intValue();
         // every entry takes 20 bytes of the file
         if(first < 0 || n < 0 || first + n < 0 || n > this.str.getLength() / 20)
         {
            prev = 0;
            return prev;
         }

         // Same growth rule as the stream reader: doubling, then capped at first + n + 5000.
         if(first + n > this.xrefEntryTable.size)
         {
            int newSize = 1024;
            if(this.xrefEntryTable.size > 0)
            {
               newSize = this.xrefEntryTable.size * 2;
            }

            while(first + n > newSize && newSize > 0)
            {
               newSize <<= 1;
            }

            if(newSize < 0)
            {
               prev = 0;
               return prev;
            }

            if(newSize > first + n + 5000)
            {
               newSize = first + n + 5000;
            }

            this.xrefEntryTable.setSize(newSize);
         }

         // Buffer for all n entries at 20 bytes each, read straight from the file instead of
         // tokenised.
         byte[] buf = new byte[n * 20];
         int pos = n * 20;
         parser.lexer.skipToNextLine();
         int startPos_ = parser.lexer.getPos();
         PDFStream strr;
         if(parser.lexer.getStream() == null) {
            strr = null;
         } else {
            BaseStream str = parser.lexer.getStream().getBaseStream();
            // The lexer jumps past the entries and two shifts refill the parser's lookahead, so
            // the next token parsed is the following subsection header or the trailer keyword.
            parser.lexer.setPos(startPos_ + pos);
            strr = str.makeSubStream(startPos_, true, pos, null);
            parser.shift();
            parser.shift();
         }

         strr.reset();

         try {
            strr.read(buf, 0, n * 20);
         } catch (IOException e) {
            return 0;
         }

         strr.close();
         int linePos = 0;
         int count = 0;

         // each entry is 20 bytes: 10-digit offset, space, 5-digit generation, space, 'n' or 'f', end of line
         for(int i = first; i < first + n; ++i) {
            ++count;
            if(count > 30) {
               if(o != null && o.pdfCancelled()) {
                  prev = 0;
                  return prev;
               }

               count = 0;
            }

            // Ten digits give the offset; any non-digit means the entry is corrupt and the table
            // is abandoned.
            int offset = 0;

            int j;
            for(j = 0; j < 10; ++j) {
               p1 = buf[linePos++] & 255;
               if(p1 < 48 || p1 > 57) {
                  prev = 0;
                  return prev;
               }

               offset = offset * 10 + (p1 - 48);
            }

            // Skips the separator before the five-digit generation.
            ++linePos;
            int gen = 0;

            for(j = 0; j < 5; ++j) {
               p1 = buf[linePos++] & 255;
               if(p1 < 48 || p1 > 57) {
                  prev = 0;
                  return prev;
               }

               gen = gen * 10 + (p1 - 48);
            }

            ++linePos;
            p1 = buf[linePos++] & 255;
            byte type;
            // 'n' marks an in-use entry (type 1) and 'f' a free one (type 0); any other letter
            // fails the table.
            if(p1 == 110) {
               type = 1;
            } else {
               if(p1 != 102) {
                  prev = 0;
                  return prev;
               }

               type = 0;
            }

            // Skips the two end-of-line bytes that pad every entry to 20.
            linePos += 2;
            if(this.xrefEntryTable.offsetArray[i] == -1) {
               this.xrefEntryTable.offsetArray[i] = offset;
               this.xrefEntryTable.genArray[i] = (short)gen;
               this.xrefEntryTable.typeArray[i] = type;
               // a table claiming to start at 1 with the free list head really starts at 0
               if(i == 1 && first == 1 && offset == 0 && gen == 65535 && type == 0) {
                  this.xrefEntryTable.offsetArray[i] = -1;
                  // Resetting i and first makes the loop continue at i = 1, so a subsection "1 4"
                  // whose first entry is the free-list head fills objects 0 to 3 instead of 1 to
                  // 4.
                  i = 0;
                  first = 0;
                  this.xrefEntryTable.offsetArray[i] = offset;
                  this.xrefEntryTable.genArray[i] = (short)gen;
                  this.xrefEntryTable.typeArray[i] = type;
               }
            }
         }
      }
   }

   /**
    * Returns null both for unknown keys and for maps already collected.
    */
   final GfxImageColorMap colorMapCacheGet(int key)
   {
      WeakReference<GfxImageColorMap> ref = colorMapCache.get(key);
      return ref != null ? ref.get() : null;
   }

   /**
    * Held weakly, so the cache never keeps a colour map alive on its own.
    */
   final void colorMapCachePut(int key, GfxImageColorMap colorMap)
   {
      WeakReference<GfxImageColorMap> ref = new WeakReference<GfxImageColorMap>(colorMap);
      colorMapCache.put(key, ref);
   }

   /**
    * Prepares text to be written into object objNum/objGen: formats it as a literal string body,
    * and if the document is encrypted, encrypts those bytes and escapes the result again.
    */
   public final byte[] encodeText(String uStr, int objNum, int objGen)
   {
      byte[] byteStr = formatContentString(uStr);
      byte[] encodedByteStr;
      if(this.encrypted)
      {
         // Encryption can produce any byte value, so the output is escaped after encrypting;
         // escaping the plaintext alone would not protect the ciphertext.
         encodedByteStr = this.encryptData(byteStr, objNum, objGen);
         byte[] escapedData = new byte[encodedByteStr.length * 3 + 2];
         int p = 0;

         for(int i = 0; i < encodedByteStr.length; ++i)
         {
            byte b = encodedByteStr[i];
            // Bytes that are not a parenthesis or backslash are checked for control characters,
            // which are written as backslash escapes such as \n and \r; other bytes pass through.
            if(b != 40 && b != 41 && b != 92)
            {
               if(b == 10)
               {
                  escapedData[p++] = 92;
                  escapedData[p++] = 110;
               }
               else if(b == 13)
               {
                  escapedData[p++] = 92;
                  escapedData[p++] = 114;
               }
               else if(b == 9)
               {
                  escapedData[p++] = 92;
                  escapedData[p++] = 116;
               }
               else if(b == 8)
               {
                  escapedData[p++] = 92;
                  escapedData[p++] = 98;
               }
               else if(b == 255)
               {
                  escapedData[p++] = 92;
                  escapedData[p++] = 102;
               }
               else
               {
                  escapedData[p++] = b;
               }
            }
            else
            {
               // Parentheses and backslashes get a backslash prefix; each input byte yields at
               // most two output bytes, within the buffer.
               escapedData[p++] = 92;
               escapedData[p++] = b;
            }
         }

         encodedByteStr = new byte[p];
         System.arraycopy(escapedData, 0, encodedByteStr, 0, p);
      }
      else
      {
         encodedByteStr = byteStr;
      }

      return encodedByteStr;
   }

   /**
    * Encrypts data with the document key, algorithm and key length, passing the object number and
    * generation along to the stream.
    */
   public final byte[] encryptData(byte[] data, int num, int gen)
   {
      DecryptStream encrStream = new DecryptStream(new MemStream(data, 0, data.length, null), this.fileKey, this.encAlgorithm, this.keyLength, num, gen);
      encrStream.setEncrypting(true);
      // reset must run after setEncrypting and before reading, so the stream starts in encrypting
      // mode.
      encrStream.reset();
      return encrStream.readFully();
   }

   /**
    * Resolves a reference to its parsed object, or null when the number is out of range, the entry
    * is free, the generation does not match, or the header found at the offset names a different
    * object.
    */
   public final Object fetch(PDFRef ref)
   {
      Object obj = null;
      if(ref.num >= 0 && ref.num < this.xrefEntryTable.size) {
         XRefEntryTable xrefEntry = this.xrefEntryTable;
         int num = ref.num;
         XRefEntry e = new XRefEntry();
         e.offset = xrefEntry.offsetArray[num];
         e.gen = xrefEntry.genArray[num];
         e.type = xrefEntry.typeArray[num];
         switch(e.type)
         {
         case 1:
            // Type 1: the stored generation must equal the reference's, otherwise the object at
            // that offset has been replaced.
            if(e.gen != ref.gen)
            {
               break;
            }

            BaseStream str = this.str;
            int startPos = this.start;
            Parser parser = new Parser(this, new Lexer(this, str.makeSubStream(e.offset + startPos, false, 0, null)), true);

            try
            {
               Object obj1 = parser.getObj();
               Object obj2 = parser.getObj();
               Object obj3 = parser.getObj();
               // The object is parsed only when the header at the offset reads "num gen obj" for
               // this exact reference, which guards against wrong offsets.
               if(obj1 instanceof Integer && ((Integer)obj1).intValue() == ref.num && obj2 instanceof Integer && ((Integer)obj2).intValue() == ref.gen && obj3 == "obj") {
                  // Passing the file key decrypts strings and streams of this object; null leaves
                  // them unchanged.
                  obj = parser.getObj(this.encrypted?this.fileKey:null, this.encAlgorithm, this.keyLength, ref.num, ref.gen);
               }
            } finally {
               parser.lexer.close();
            }
            break;
         case 2:
            // Objects inside object streams always have generation 0.
            if(ref.gen != 0) {
               break;
            }

            // object streams are cached under keys above the object number range
            int num1 = e.offset + this.xrefEntryTable.size;
            // Adding the table size keeps the object stream's cache key from colliding with plain
            // object numbers; a collected entry is simply rebuilt.
            ObjectStream objStr = (ObjectStream)this.objCacheGet(num1);
            if(objStr == null) {
               int offset = e.offset;
               objStr = new ObjectStream(this, offset);
               this.objCachePut(e.offset + this.xrefEntryTable.size, objStr);
            }

            // For type 2 the generation slot holds the object's index within the stream.
            short idx = e.gen;
            int num2 = ref.num;
            // The index must be in range and the header must list this object number at that
            // index; a stream that failed to parse has null objNums and so fails here.
            if(idx < 0 || idx >= objStr.nObjects || objStr.objNums == null || num2 != objStr.objNums[idx]) {
               break;
            }

            obj = objStr.objs[idx];
         }
      }

      return obj;
   }

   /**
    * Returns the number just after the last entry that has a non-zero type or generation; for
    * example with entries 0 to 9 in use in a table of 256, it returns 10.
    */
   final PDFRef getNextFreeRef()
   {
      int n;
      for(n = this.xrefEntryTable.size - 1; this.xrefEntryTable.typeArray[n] == 0 && this.xrefEntryTable.genArray[n] == 0; --n) {
         ;
      }

      // When the last row is in use, the table grows by 100 so the returned number has a row.
      ++n;
      if(n == this.xrefEntryTable.size)
      {
         this.xrefEntryTable.setSize(this.xrefEntryTable.size + 100);
      }

      return new PDFRef(n, 0);
   }

   /**
    * Returns a reference with the stored generation for index, growing the table to index + 100
    * first when index is past its end, so new numbers get generation 0.
    */
   final PDFRef getRef(int index)
   {
      if(index >= this.xrefEntryTable.size) {
         this.xrefEntryTable.setSize(index + 100);
      }

      return new PDFRef(index, this.xrefEntryTable.genArray[index]);
   }

   /**
    * A WeakReference whose object was collected returns null, the same as a missing key.
    */
   final Object objCacheGet(int key)
   {
      WeakReference<Object> ref = this.objCache.get(key);
      return ref != null ? ref.get() : null;
   }

   /**
    * Replaces any earlier entry under the same key.
    */
   final void objCachePut(int key, Object obj)
   {
      WeakReference<Object> ref = new WeakReference<Object>(obj);
      this.objCache.put(key, ref);
   }

   /**
    * Switches the document to encrypted mode; from then on fetch decrypts parsed objects and
    * encodeText encrypts its output.
    */
   final void setEncryption(int permFlags, boolean ownerPasswordOk, byte[] fileKey, int keyLength, int encVersion, int encAlgorithm)
   {
      this.encrypted = true;
      this.permFlags = permFlags;
      this.ownerPasswordOk = ownerPasswordOk;
      // The key length is clamped to 16 to fit fileKey; for example a length of 32 keeps only the
      // first 16 bytes.
      if(keyLength <= 16)
      {
         this.keyLength = keyLength;
      }
      else
      {
         this.keyLength = 16;
      }

      for(int i = 0; i < this.keyLength; ++i)
      {
         this.fileKey[i] = fileKey[i];
      }

      this.encVersion = encVersion;
      this.encAlgorithm = encAlgorithm;
   }
}
