/*
 * Models a response holding a message and a list of record entries, where each entry carries many
 * string fields plus one mutable position index. Two secondary constructors build placeholder
 * entries that fill a single string and leave every other string empty.
 */
package com.melnonor.app.bean

data class QXFreshBean(
    val msg : String,
    val data : List<Data>
){
   /**
    * Position is the only mutable field; it defaults to -1 only when the primary constructor omits
    * it, so a caller can reassign it afterwards.
    */
   data class Data(
      val COL5 : String,
      val COL4 : String,
      val COL3 : String?,
      val COL2 : String?,
      val COL1 : String?,
      val COLLECTTIME : String?,
      val AIRLEVELNAME : String?,
      val AIRLEVELCODE : String?,
      val REGIONNAME : String?,
      val COL6 : String,
      val COL7 : String,
      val COL8 : String,
      val COL9 : String,
      val QX : String?,
      val QXEFFECT : String?,
      val HQX : String?,
      val COLLECTTIMES : String,
      val MAXCOL1 : String,

      var position : Int = -1,
      val DISTRICT : String?,
      val DISTINCTNAME : String,
      val COIAQI : String?,
      val PM25IAQI : String?,
      val PM25DATA : String?,
      val O31IAQI : String?,
      val O31DATA : String?,
      val POLLUTEDATA : String?,
      val VALUE : String?,
      val COL1MAX : String?,
      val REGIONNAMES : String?,
      val O38DATA : String,
      val PM25 : String?

      ){
      /**
       * Places REGIONNAME in the ninth argument slot and sets position to 0 instead of the default
       * -1.
       */
      constructor(REGIONNAME:String?): this("",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         REGIONNAME,
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         0,
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         "")

      /**
       * Passes VALUE as the twenty-eighth argument; all other strings become empty.
       */
      constructor(VALUE: String?,position:Int): this("",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         0,
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         "",
         VALUE,
         "",
         "",
         "",
         "")

   }

}
