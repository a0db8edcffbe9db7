/*
 * Splits a WKT string into a flat list of tokens, each tagged with its bracket depth, which
 * readers such as PeUnit.parse walk by index and level. parse makes two passes over one char
 * array: it first compacts the text in place, then cuts it at brackets and commas into PeToken
 * objects. Any failure clears the list and leaves a code in mErrCode; on success getSize gives the
 * count.
 */
package com.esri.sde.sdk.pe.engine;

final class PeTokenList {

	private PeToken[] mTokens;
	private int mCount;
	private int mErrCode;
	private String mErrMsg;
	static final int PE_MAX_TOKENS = 256;
	
	PeTokenList() {
		mTokens = new PeToken[PE_MAX_TOKENS];
		int i;
		for (i = 0; i < PE_MAX_TOKENS; i++)
			mTokens[i] = null;
		mCount = 0;
		mErrCode = 0;
		mErrMsg = null;
	}

	/**
	 * Calls Delete on every stored token and resets count and error state; each parse failure goes
	 * through here before setting its code.
	 */
	void clear() {
		int i;
		for (i = 0; i < PE_MAX_TOKENS; i++)
			if (mTokens[i] != null) {
				mTokens[i].Delete();
				mTokens[i] = null;
			}
		mCount = 0;
		mErrCode = 0;
		mErrMsg = null;
	}

	/**
	 * Drops the array itself, so this comes after the last read of the tokens.
	 */
	void Delete() {
		clear();
		mTokens = null;
	}

	int getSize() {
		return mCount;
	}

	/**
	 * There is no check against getSize, so slots past the count hold null.
	 */
	PeToken getToken(int n) {
		return mTokens[n];
	}

	String getString(int tok) {
		return getToken(tok).getString();
	}

	int getLevel(int tok) {
		return getToken(tok).getLevel();
	}

	int getErrCode() {
		return mErrCode;
	}

	String getErrMsg() {
		return mErrMsg;
	}
	
int	parse(String WktString, String cname)
{
   char[]  sptr;
   String tstr=null; int  slen;
   int  tlen;
   boolean inside=false;
   int  level=0, count=0, n=0;
   int  i=0, j=0, c=0;
   
   if (WktString == null ||
       WktString.length() == 0)
   {
      clear();
      mErrCode = 456;
      return -1;
   }
   // Keeps the text from the first cname that is followed, after any whitespace, by '[' or '('; a
   // match without such a bracket is skipped by cutting the string just past it.
   if (cname!=null && cname.length()>0) {
       boolean found=false;
       while((i=PeString.indexOf(WktString,cname)) >= 0) {
           n=i+cname.length();
           while(n < WktString.length() && Character.isWhitespace(WktString.charAt(n)))
               n++;
           if (n < WktString.length() &&
               (WktString.charAt(n) == '['  ||
                WktString.charAt(n) == '(' )) {
               WktString=WktString.substring(i);
               found=true;
               break;
           }
           else {
               WktString=WktString.substring(n);
           }
       }
       if (!found) {
           clear();
           mErrCode = 466;
           return -1;
       }
   }
   // The trailing '\0' is a sentinel that ends every scan below; compaction writes at j, which
   // never passes the read index i, so one array serves both.
   sptr = (WktString+"\0").toCharArray();

   i = j = 0;
   slen = 3072-1;
   inside = false;
   level = 0;

   while(Character.isWhitespace(sptr[i]))
      i++;

   if ( sptr[i] == '\0' ) {
      clear();
      mErrCode = 457;
      return -1;
   }

   if (!Character.isLetterOrDigit(sptr[i])) {
      clear();
      mErrCode = 463;
      return -1;
   }

   sptr[j++] = sptr[i++];

   while(true) {

      if ( sptr[i] == '\0' )
         break;

      // Caps the compacted text at 3072 chars.
      if (j > slen) {
         clear();
         mErrCode = 467;
         return -1;
      }

      c = sptr[i++];

      if ( c == '"' ) {
         inside = !inside;
         if ( inside ) {
            sptr[j++] = (char)c;
            while(Character.isWhitespace(sptr[i]))
               i++;
         }
         else {
            // Trims blanks before the closing quote, which must then be followed by ',', ']' or
            // ')'.
            while(Character.isWhitespace(sptr[j-1]))
               j--;
            sptr[j++] = (char)c;
            while(Character.isWhitespace(sptr[i]))
               i++;
            if (( sptr[i] != ',' )&&
                ( sptr[i] != ']' )&&
                ( sptr[i] != ')' )) {
               clear();
               mErrCode = 458;
               return -1;
            }
         }
         continue;
      }

      if ( inside ) {
         sptr[j++] = (char)c;
         continue;
      }

      if ( Character.isWhitespace(c) ) {
         continue;
      }

      // Parentheses become square brackets, so the second pass only looks for '[' and ']'.
      if ( c == '(' )
         c = '[';
      else
      if ( c == ')' )
         c = ']';

      if ( c == '[' )
         level++;
      else
      if ( c == ']' ) {
         if ( level == 0)
            break;
         // Stops right after the bracket that closes the first group, so any text after it is
         // ignored.
         if ( --level == 0 ) {
            sptr[j++] = (char)c;
            break;
         }
      }

      // Only another ']' or a ',' may follow a ']'.
      if ( j > 0 && sptr[j-1] == ']' &&
           c != ']' && c != ',' ) {
         clear();
         mErrCode = 458;
         return -1;
      }

      sptr[j++] = (char)c;
   }

   sptr[j] = '\0';

   if ( inside ) {
      clear();
      mErrCode = 469;
      return -1;
   }

   if ( level != 0 ) {
      clear();
      mErrCode = 458;
      return -1;
   }

   level = 0;
   count = 0;
   j = 0;
   c = '\0';

   // For example, on UNIT["Meter",1.0], UNIT ends at '[' and becomes a level 0 token. Meter ends
   // at ',' and 1.0 at ']', both at level 1. That ']' returns the level to 0, so parse returns
   // with three tokens.
   while(true) {
	   int    i0;
	   char   op;

      if ( sptr[j] == '\"' ) {
         i0 = ++j;
         for ( i = i0; ; i++ ) {
            if ( sptr[i] == '\0' ||
                 sptr[i] == '\"' ) {
               sptr[i++] = '\0';
               op = sptr[i];
               break;
            }
         }
         // i already points one past the closing quote, hence the extra -1.
         tlen = i-i0-1;
      }
      else {
         i0 = j;
         for (i = i0; ; i++) {
            if ( sptr[i] == '\0' ||
                 sptr[i] == '[' ||
                 sptr[i] == ']' ||
                 sptr[i] == ',' ) {
               op = sptr[i];
               break;
            }
         }
         tlen = i-i0;
      }

      if (sptr[i] != '\0')
        sptr[i++] = '\0';

      tstr = new String(sptr,i0,tlen);

      switch(op) {
      case '[':
         if (count >= PE_MAX_TOKENS) {
            clear();
            mErrCode = 468;
            mErrMsg = ""+(count);
            return -1;
         }
         mTokens[count++] = new PeToken(tstr,level);
         level++;
         break;
      case ']':
         // An empty piece before ']', as in "]]", adds no token.
         if (sptr[i0] != '\0') {
            if (count >= PE_MAX_TOKENS) {
               clear();
               mErrCode = 468;
               mErrMsg = ""+(count);
               return -1;
            }

            mTokens[count++] = new PeToken(tstr,level);
         }
         level--;
         break;
      case ',':
            // A comma right after ']' gives an empty piece, which is skipped.
            if (sptr[i0] == '\0' &&
                c == ']')
                break;

            if (count >= PE_MAX_TOKENS) {
               clear();
               mErrCode = 468;
               mErrMsg = ""+(count);
               return -1;
            }
            mTokens[count++] = new PeToken(tstr,level);
         break;
      default:
         break;
      }
      j = i;
      c = op;
      if ( level == 0 ) {
         mCount = count;
         return 0;
      }
   }
}

	/**
	 * A keyword before '[' takes the outer depth as its level, and its arguments take one more.
	 */
	final class PeToken {

		String mString;
		int mLevel;

		PeToken(String str, int l) {
			mString = str;
			mLevel = l;
		}

		void Delete() {
			mString = null;
		}

		String getString() {
			return mString;
		}

		int getLevel() {
			return mLevel;
		}
	}

}
