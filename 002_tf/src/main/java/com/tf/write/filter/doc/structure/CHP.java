package com.tf.write.filter.doc.structure;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.TblStylePrCHP;
import com.tf.write.filter.doc.Util;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.xmlmodel.Struct;
import com.tf.write.model.struct.AutoableColor;

import java.util.HashMap;

/**
 * 글자 서식
 */
public final class CHP
{
    /**
     * Every character property lives in this map under a string key. A missing key means the
     * property was never set, so every getter below returns null in that case rather than a
     * default.
     */
    public HashMap<String, Object> __properties = new HashMap<String, Object>();
    

    /**
     * Gives the copy its own map and its own SHD, BRC and AsianLayout objects. The parse cases for
     * those three fetch the existing instance and overwrite it in place with setData, so a shared
     * instance would let later parsing on one CHP change the other. RMark, TblStylePrCHP, propsRM
     * and the char array for xstDispFldRMark are not copied here and stay shared between the two
     * CHPs.
     */
    @Override
    public final Object clone() {
        CHP newObj = new CHP();
        
        // The map clone is shallow: it copies the keys but leaves the values shared. The three
        // blocks below replace the mutable values that the parser writes into directly.
        newObj.__properties = (HashMap<String, Object>) this.__properties.clone();
        
        // shd가 존재하면 clone
        if( this.get_shd() != null )
            newObj.set_shd( this.get_shd().clone() );
        
        // brc가 존재하면 clone
        if( this.get_brc() != null )
            newObj.set_brc( this.get_brc().clone() );
        
        // 아시안 레이아웃 문자가 존재하면 clone
        if( this.get_asianLayout() != null )
            newObj.set_asianLayout( this.get_asianLayout().clone() );
        
        return newObj;
    }
    
    /**
     * Builds a 24-bit value from three consecutive unsigned bytes, with the first byte as the most
     * significant. For example, the bytes 0x12, 0x34, 0x56 give 0x123456. Any fourth byte is not
     * read here.
     */
    private static int getColor(Struct data, int startIdx) {
        int value = data.getUINT8At(startIdx++);
        value <<= 8;
        value |= data.getUINT8At(startIdx++);
        value <<= 8;
        value |= data.getUINT8At(startIdx++);
        return value;
    }
    
    /**
     * CHPX만 해석한다.
     * @param opCode            해석해야 할 op 코드
     * @param data              WordDoc 한 바이트 단위로 읽기 때문에~~
     */
    public final int uncompressCHPXOpCode(int opCode, Struct data, int idx) {
        int size = 0;
        // The top three bits (15 to 13) hold the spra. It selects the operand size at the end of
        // the method, and the value 6 marks a variable-length operand that starts with a count
        // byte.
        int special = (opCode & 0xE000) >> 13;   // common
        
        // Bits 12 to 10 hold the sprm group. Only group 2, which is character properties, is
        // handled. Any other group returns 0 without reading data or changing this CHP.
        byte sgc = (byte)((opCode & 0x1c00) >> 10);
        if( sgc != 2 )
            return 0;
        
        // The low nine bits select the case below, so the value lies in the range 0 to 511.
        int sok	   = opCode & 0x01FF;// 실제 키 값
        
        
        switch( sok ){
            
        case 0:
            {
                /**
                 * 오피코드 : 0x0800
                 * 명칭 : fRMarkDel
                 * 값 : 1바이트
                 * 내용 : Revision 개정 이력이 삭제되었는가 어쨌는가?
                 */
                RMark rMarkDel = makeRMark( get_rMarkDel() );
                // fRMarkDel is read unsigned here, while fRMark in the next case is read signed.
                // isEffectEtc treats -127 and 129 as the same "on" value, so a byte of 0x81 counts
                // as on either way.
                rMarkDel.setFRMark( data.getUINT8At(idx) );
                set_rMarkDel( rMarkDel );
                
                if( JDebug.DUMP )
                    System.out.println( "fRMarkDel: " + rMarkDel.fRMark );
                break;
            }
        case 1:
            {
                /**
                 * 오피코드 : 0x0801
                 * 명칭 : fRMark
                 * 값 : 1바이트
                 * 내용 : Revision 개정 이력을 나타낸다.<br>
                 *        overstrike more html 같은걸로 치환될 수 있는 부분들은 IgnoreRMark 에 추가시킨다.
                 */
                RMark rMark = makeRMark( get_rMark() );
                rMark.setFRMark( data.getINT8At(idx) );
                set_rMark( rMark );
                
                if( JDebug.DUMP )
                    System.out.println( "fRMark: " + rMark.fRMark );
                break;
            }
        case 2:
            {
                /**
                 * 오피코드 : 0x0802
                 * 명칭 : fFldVanish
                 * 값 : 1바이트
                 * 내용 : field character (fldChar)와 fld 텍스트 스트림(Field Text Stream)은 보여지지 않는다.
                 */
                set_fFldVanish( data.getINT8At(idx) );
                
                if( JDebug.DUMP )
                    System.out.println( "fFldVanish: " + ((Integer)__properties.get("fFldVanish")).intValue() );
                break;
            }
        case 3:
            {
                /**
                 * 오피코드 : 0x6A03
                 * 명칭 : PicLocation(fcPic, fcObj, lTagObj, fSpec(Invisible subtext))
                 * 값 : 4바이트.
                 * 내용 : PicLocation 선언적 파일 오프셋.<br>
                 *        이 속성은 연속된 캐릭터들 사이에 inline 파일 특성에 적용된다. <br>
                 *        만약 fSpec 필드가 0이면 이 속성은 그림의 파일 위치를 가리키게 된다.<br>
                 *        fSpec 값이 0이 아니면, 이 문자는 그림의 데이터 스트림과 객체 데이터 스트림에 대해 같은 의미를 가진다.<br>
                 *        FieldText stream의 값이다.
                 */
                long fcPic = data.getUINT32At(idx);
                // The same four-byte value is stored as fcPic, fcObj and lTagObj, and fSpec is
                // forced to 1. This marks the run as a special character whatever fSpec held
                // before.
                __properties.put( "fcPic", new Long(fcPic) );
                set_fcObj( fcPic );
                __properties.put( "lTagObj", new Long(fcPic) );
                set_fSpec( 1 );
                if( JDebug.DUMP )
                    System.out.println( "PIcLocation(fcPic, fcObj, lTagObj, fSpec): " + data.getUINT32At(idx) );
                break;
            }
        case 4:
            {
                /**
                 * 오피코드 : 0x4804
                 * 명칭 : ibstRMark
                 * 값 : 2바이트
                 * 내용 : 어떤 작업자가 이 부분을 변경했는가?
                 */
                RMark rMark = makeRMark( get_rMark() );
                // The unsigned 16-bit value is narrowed to short, so values from 0x8000 upward
                // become negative. For example, 0xFFFF becomes -1.
                rMark.setIbst( (short)data.getUINT16At(idx) );
                set_rMark( rMark );
                if( JDebug.DUMP )
                    System.out.println( "ibstRMark: " + rMark.ibst );
                break;
            }
        case 5:
            {
                /**
                 * 오피코드 : 0x6805
                 * 명칭 : dttmRMark
                 * 값 : 4바이트
                 * 내용 : 작업자가 이 부분을 언제 작업했는가?
                 */
                RMark rMark = makeRMark( get_rMark() );
                rMark.setDttm( data, idx );
                set_rMark( rMark );
                if( JDebug.DUMP )
                    System.out.println( "dttmRMark: " + rMark.dttm.getHDate().toString() );
                break;
            }
        case 6:
            {
                /**
                 * 오피코드 : 0x0806
                 * 명칭 : fData
                 * 값 : 1바이트
                 * 내용 : 1인경우 문자는 글자(character)를 카운트 하지 않으며 MPAD(내부적으로) 사용한다.
                 */
                set_fData( data.getINT8At(idx) );
                if( JDebug.DUMP )
                    System.out.println( "fData: " + get_fData().intValue() );
                break;
            }
        case 7:
            {
                /**
                 * 오피코드 : 0x4807
                 * 명칭 : idslRMReason
                 * 값 : 2바이트
                 * 내용 : "Revision Mark 이유"에 대한 문자열 인덱스
                 */
                short idslRMReason = (short)(data.getUINT16At(idx));
                __properties.put( "idslRMReason", new Integer(idslRMReason) );
                if( JDebug.DUMP )
                    System.out.println( "idslRMark: " + ((Integer)__properties.get("idslRMReason")).intValue() );
                break;
            }
        case 8:
            {
                /**
                 * 오피코드 : 0x4808
                 * 명칭 : chsDiff
                 * 값 : 3바이트
                 * 내용 : 텍스트의 대소문자의 변화<br>
                 *        fChsDiff로 대소문자의 변화값을 저장하고(1바이트), 3바이트의 값에서 두번째 바이트 값에<br>
                 *        바뀔 문자를 저장한다.(2바이트)<br>
                 *        사용되지 않는다.
                 */
                int fChsDiff = data.getUINT8At( idx );
                __properties.put( "fChsDiff", new Integer(fChsDiff) );
                int chse = data.getUINT16At(idx+1);
                if( JDebug.DUMP )
                    System.out.println( "chsDiff:  " + (Integer)__properties.get("fChsDiff") + " chse:" + chse );
                break;
            }
        case 9:
            {
                /**
                 * 오피코드 : 0x6A09
                 * 명칭 : ftcSym, xchSym, fSpec(Contains Unicode or special character)
                 * 값 : 4바이트
                 * 내용 : 비 유니코드 텍스트에서 표시되어 있는 유니코드 속성 값들.<br>
                 *        문자 깊이 fWide가 0인 경우에 사용된다.<br>
                 *        글자속성으로 명시되었지만 문자 데이터 안에는 문자 값이 없다.<br>
                 *        유니코드 기호문자를 글자 속성에서 사용하는 경우 사용된다.
                 */
                int ftcSym = data.getUINT16At( idx );
                __properties.put( "ftcSym", new Integer(ftcSym) );
                int xchSym = data.getUINT16At(idx+2);
                __properties.put( "xchSym", new Integer(xchSym) );
                set_fSpec( 1 );
                if( JDebug.DUMP )
                    System.out.println( "ftcSym:  " + get_ftcSym() +" xchSym:" + get_xchSym() + " fSpec" );
                break;
            }
        case 10:
            {
                /**
                 * 명칭 : OLE2
                 * 값 : 1바이트
                 * 내용 : 문자는 OLE2 객체가 있는지 나타냄.
                 */
                set_fOle2( data.getUINT8At(idx) );
                if( JDebug.DUMP )
                    System.out.println( "fOle2:  " + get_fOle2().intValue() );
                break;
            }
        case 11:
            {
                // 처리하지 않는다.
                break;
            }
        case 12:
            {
                /**
                 * 오피코드 : 0x2A0C
                 * 명칭 : icoHighlight
                 * 값 : 1바이트
                 * 내용 : 하이라이트 색상인덱스 데이타.
                 */
                set_icoHighlight( data.getINT8At(idx) );
                if( JDebug.DUMP )
                    System.out.println( "icoHighlight:  " + get_icoHighlight() );
                if( get_icoHighlight().intValue() != 0 )
                    set_fHighlight( 1 );
                break;
            }
            
        case 14:
            {
                /**
                 * 오피코드 : 0x680E
                 * 명칭 : fcObj
                 * 값 : 4바이트
                 * 내용 : 파일 한계를 가리키는 오프셋
                 */
                set_fcObj( (int)data.getUINT32At(idx) );
                break;
            }
        case 16:
            {
                /**
                 * 명칭 : fFtcAsciiSym
                 * 값 : 2바이트. 상위 1 바이트는 신경쓰지 않는다.
                 * 내용 : 확장된 ascii 문자에대한 font code.
                 */
                int fFtcAsciiSym = data.getUINT8At( idx );
                __properties.put( "fFtcAsciiSym", new Integer(fFtcAsciiSym) );
                if( JDebug.DUMP )
                    System.out.println( "fFtcAsciSymb:  " + ((Integer)__properties.get("fFtcAsciiSym")).intValue() );
                break;
            }
        case 17:
            {
                /**
                 * 명칭 : webHidden
                 * 값 : 1바이트
                 * 내용 : 1이면 홈피 상에서 글자가 보이지 않는다.
                 */
                int fWebHidden = data.getUINT8At( idx );
                __properties.put( "fWebHidden", new Integer(fWebHidden) );
                if( JDebug.DUMP )
                    System.out.println( "webHidden:  " + get_fWebHidden() );
                break;
            }
        case 21:
            {
                /**
                 * 명칭 : fSysVanish
                 * 값 : 1바이트
                 * 내용 : 화면에 보이지 않게 하는 데이터가 있나?
                 * handled by fVanish
                 */
                break;
            }
        case 22:
            {
                /**
                 * 명칭 : kss
                 * 값 : 1바이트
                 * 내용 : 일본어 문맥에서 사용되는 데이터?
                 * not suppored
                 */
                break;
            }
        case 23:
            {
                /**
                 * 명칭 : hpsKss
                 * 값 : 2바이트
                 * 내용 : 일본어 문맥에서 사용되는 데이터?
                 */
                break;
            }
        case 24:
            {
                /**
                 * 명칭 : fSpecVanish
                 * 값 : 1바이트
                 * 내용 : 보이지 않는 특수한 글자. 아래 보이는 텍스트로 바꿔야 한다.
                 * not suppored
                 */
                int fSpecVanish = data.getUINT8At(idx);
                __properties.put( "fSpecVanish", new Integer(fSpecVanish) );
                break;
            }
        case 48:
            {
                /**
                 * 오피코드 : 0x4A30
                 * 명칭 : istd
                 * 값 : 2바이트
                 * 내용 : 스타일 번호 sti에 대한 지표.
                 *
                 * 이전 서식과 서식 변경 이력이 있으면 변경 이력 관련 속성만 남긴다.
                 */
                if (this.isFHasOldProps() && this.isPropRMark()) {

                    CHP newChp = new CHP();

                    if (null != this.get_idctHint()) {
                        newChp.set_idctHint(this.get_idctHint());
                    }

                    if (null != this.get_icoHighlight()) {
                        newChp.set_icoHighlight(this.get_icoHighlight());
                    }

                    if (null != this.get_rMark()) {
                        newChp.set_rMark(this.get_rMark());
                    }

                    if (null != this.get_rMarkDel()) {
                        newChp.set_rMarkDel(this.get_rMarkDel());
                    }

                    if (null != this.get_propRMark()) {
                        newChp.set_propRMark(this.get_propRMark());
                    }

                    if (null != this.get_propsRM()) {
                        newChp.set_propsRM(this.get_propsRM());
                    }

                    // From here on, this CHP shares those six values with the map built above.
                    // Nothing else in the old map survives.
                    this.__properties = newChp.__properties;

                }
                
                // Narrowing to short sign-extends values from 0x8000 upward. For example, 0xFFFE
                // becomes -2.
                int istd = (short)data.getUINT16At( idx );
                __properties.put( "istd", new Integer(istd) );
                break;
            }
        case 49:
            {
                /**
                 * 오피코드 : 0xCA31
                 * 명칭 : ftc, fPropRMark, ibstPropRMark, dttmPropRMark
                 * 값 : 2~12바이트, 4 bit, bit 연산 필요
                 * 내용 : 글자속성을 적용한 font 번호. / RM 정보
                 * 	Property Revision Mark 로 수정된적이 있는지 보여준다.
                 *  이 코드는 처리하지 않고 길이만 넘긴다.
                 */
                size = data.getUINT8At(idx) + 1;
                break;
            }
        case 50:
            {
                /**
                 * 글자속성 초기화
                 */
                int len = data.getUINT8At( idx );
                // Resets a fixed set of ten toggles (bold, italic, outline, strike, shadow, small
                // caps, caps, vanish, underline and ico) to 0. Size, fonts, colours and revision
                // data are left untouched. The count byte plus its bytes make up the length.
                size = len + 1;
                if( JDebug.DUMP )
                    System.out.println("~~~~~~~~~~~ : " + len);
                
                this.set_fBold( 0 );	
                this.set_fItalic( 0 ); 
                this.set_fOutline( 0 ); 
                this.set_fStrike( 0 );
                this.set_fShadow( 0 );    
                this.set_fSmallCaps( 0 ); 
                this.set_fCaps( 0 );     
                this.set_fVanish( 0 );
                this.set_kul( 0 );
                this.set_ico( 0 );

                break;
            }
        case 51:
            {
                /**
                 * 오피코드 : 0x0833
                 * 명칭 : fFtcAscii, etc
                 * 값 : 1바이트
                 * 내용 : 지정된 분위기/속성에 따라 적절한 스타일을 적용해 준다.<br>
                 *        istd가 플래그와 함께 atrribute 를 적용한다.
                 *        (fontEtc가 선언되는 것은 oldprops, istd 코드가 플래그가 설정된 경우에 한해서<br>
                 *        사용해야 한다.)
                 */
                if( JDebug.DUMP )
                    System.out.println("plain: " + data.getUINT8At(idx));
                break;
            }
        case 52:
            {
                /**
                 * 명칭 : kcd
                 * 값 : 1바이트
                 * 내용 : 중국어 관련.
                 * not suppored
                 */
                int kcd = data.getINT8At( idx );
                __properties.put( "kcd", new Integer(kcd) );
                if( JDebug.DUMP )
                    System.out.println("kcd: " + data.getINT8At(idx));
                break;
            }
        case 53:
            {
                /**
                 * 오피코드 : 0x0835
                 * 명칭 : fBold
                 * 값 : 1바이트
                 * 내용 : 글꼴이 굵은지 체크.
                 */
                set_fBold( data.getUINT8At(idx) );	
                if( JDebug.DUMP )
                    System.out.println("fBold: " + get_fBold().intValue());
                break;
            }
        case 54:
            {
                /**
                 * 오피코드 : 0x0836
                 * 명칭 : fItalic
                 * 값 : 1바이트
                 * 내용 : 글꼴이 기울어지나 체크.
                 */
                set_fItalic( data.getUINT8At(idx) ); 
                if( JDebug.DUMP )
                    System.out.println("fItalic: " + get_fItalic().intValue() );
                break;
            }
        case 55:
            {
                /**
                 * 오피코드 : 0x0837
                 * 명칭 : fStrike
                 * 값 : 1바이트
                 * 내용 : 글꼴이 가로로 그어지나 체크.
                 */
                set_fStrike( data.getUINT8At(idx) ); 
                if( JDebug.DUMP )
                    System.out.println("fStrike: " + get_fStrike().intValue() );
                break;
            }
        case 56:
            {
                /**
                 * 오피코드 : 0x0838
                 * 명칭 : fOutline
                 * 값 : 1바이트
                 * 내용 : 글꼴이 윤곽선만 보여지다 체크.
                 */
                set_fOutline( data.getUINT8At(idx) );
                if( JDebug.DUMP )
                    System.out.println("fOutline: " + get_fOutline().intValue() );
                break;
            }
        case 57:
            {
                /**
                 * 오피코드 : 0x0839
                 * 명칭 : fShadow
                 * 값 : 1바이트
                 * 내용 : 글꼴이 그림자따라 다니나 체크.
                 */
                set_fShadow( data.getUINT8At(idx) );
                if( JDebug.DUMP )
                    System.out.println("fShadow: " + get_fShadow().intValue() );
                break;
            }
        case 58:
            {
                /**
                 * 오피코드 : 0x083A
                 * 명칭 : fSmallCaps
                 * 값 : 1바이트
                 * 내용 : 문자들이 소문자로 쓰여진다. 대문자로 쓰여지나 체크.
                 */
                set_fSmallCaps( data.getUINT8At(idx) ); 
                if( JDebug.DUMP )
                    System.out.println("fSmallCaps: " + get_fSmallCaps().intValue() );
                break;
            }
        case 59:
            {
                /**
                 * 오피코드 : 0x083B
                 * 명칭 : fCaps
                 * 값 : 1바이트
                 * 내용 : 문자들이 대문자로 쓰여진다. 대문자로 쓰여지나 체크.
                 */
                set_fCaps( data.getUINT8At(idx) );
                if( JDebug.DUMP )
                    System.out.println("fCaps: " + get_fCaps().intValue() );
                break;
            }
        case 60:
            {
                /**
                 * 오피코드 : 0x083C
                 * 명칭 : fVanish
                 * 값 : 1바이트
                 * 내용 : 문자열의 크기가 0인가를 체크
                 */
                set_fVanish( data.getUINT8At(idx) );
                if( JDebug.DUMP )
                    System.out.println("fVanish: " + get_fVanish().intValue() );
                break;
            }
        case 61:
            {
                /**
                 * 오피코드 : 0x4A3D
                 * 명칭 : fMUlrod
                 * 값 : 1바이트.
                 * 내용 : 스몰폰트
                 * not supported.
                 */
                break;
            }
        case 62:
            {
                /**
                 * 오피코드 : 0x2A3E
                 * 명칭 : kul
                 * 값 : 1바이트. 7 ~ 4비트 는 사용하지 않는다. bit operation 필요.
                 * 내용 : 밑줄
                 */
                set_kul( data.getINT8At(idx) ); 
                if( JDebug.DUMP )
                    System.out.println("kul: " + data.getINT8At(idx));
                break;
            }
        case 63:
            {
                /**
                 * 명칭 : hps, hpsPos
                 * 값 : 3바이트
                 * 내용 : 폰트 사이즈, super/sub script
                 */
                short hps, hpsPos;
                hps = (short)data.getUINT16At( idx );
                // Only the low byte of the first two bytes is used as the size. For example,
                // 0x1218 gives hps 0x18, which is 24.
                hps &= 0x00FF;
                hpsPos = (short)data.getUINT8At( idx+2 );
                // An hps of 0 leaves the current size unchanged.
                if( hps != 0 )
                    set_hps( hps );
                // hpsPos 0x80 leaves the current position unchanged. Any other byte, 0 included,
                // is stored as the new position.
                if( hpsPos != 0x80 )
                    set_hpsPos( hpsPos );
                break;
            }
        case 64:
            {
                /**
                 * 오피코드 : 0x8840
                 * 명칭 : dxaSpace
                 * 값 : 2바이트
                 * 내용 : 문자 간의 간격
                 */
                short dxaSpace = (short)data.getUINT16At( idx );
                __properties.put( "dxaSpace", new Integer(dxaSpace) );;
                if( JDebug.DUMP )
                    System.out.println("dxaSpace: " + (int)(short)data.getUINT16At(idx) );
                break;
            }
        case 66:
            {
                /**
                 * 오피코드 : 0x2A42
                 * 명칭 : ico
                 * 값 : 1바이트
                 * 내용 : 밑줄의 색상.
                 */
                if( JDebug.DUMP )
                    System.out.println("ico(0): " + data.getINT8At(idx) );
                // Only the first operand byte is read, sign-extended. Values from 0x80 upward are
                // stored as negative numbers.
                set_ico( data.getINT8At(idx) );
                break;
            }
        case 67:
            {
                /**
                 * 오피코드 : 0x4A43
                 * 명칭 : hps
                 * 값 : 2바이트
                 * 내용 : 글자 사이즈(pt size * 2). Half-point
                 */
                set_hps( data.getUINT16At(idx) );
                if( JDebug.DUMP )
                    System.out.println("hps: " + get_hps().intValue() );
                break;
            }
        case 68:
            {
                /**
                 * 오피코드 : 0x2A44
                 * 명칭 : not supported
                 */
                short ysr = (short)data.getUINT8At( idx );
                if( JDebug.DUMP )
                {
                    System.out.println(ysr);
                }
                break;
            }
        case 69:
            {
                /**
                 * 오피코드 : 0x4845
                 * 명칭 : hpsPos
                 * 값 : 2바이트
                 * 내용 : 글자가 super/sub script에 있는가 체크.
                 * half-point size 팩터.
                 */
                set_hpsPos( (short)data.getUINT16At(idx) ); 
                if( JDebug.DUMP )
                    System.out.println("hpsPos: " + (int)(short)data.getUINT16At(idx) );
                break;
            }
        case 70:
            {
                /**
                 * 오피코드 : 0x2A46
                 * 명칭 : ysr
                 * 값 : 1바이트
                 * 내용 : ysr is not supported.
                 */
                short ysr = (short)data.getUINT8At(idx);
                if( JDebug.DUMP )
                {
                    System.out.println(ysr);
                }
                break;
            }
        case 71:
            {
                /**
                 * 오피코드 : 0xCA47
                 * 명칭 : chp
                 * 값 : 1, 2 또는 add bytes, 4 bit, Bit 연산 필요.
                 * bit = 0 : offset
                 * bit = 1 : add
                 * 내용 : made change(change 둘 중 하나). 이전 글자 서식에 다른 글자서식 적용.
                 */
                
                int ptr = idx + 1;
                int cb = data.getUINT8At(idx);
                
                // 파일에 오류가 있을 경우 처리
                int p = data.getSize() - ptr;
                if ( cb >= p )
                {
                    cb = p;
                }
                
                // The reported length is the count byte plus the count. For example, a cb of 8
                // gives a size of 9.
                size = cb + 1;	// op code 사이즈까지 합해서.(2바이트인 경우 1 + 1바이트)
                
                // Each nested sprm uses 2 bytes of opcode plus its operand. The loop stops once 2
                // bytes or fewer remain, which is too few for another opcode and operand.
                while (cb > 2)
                {
                    short usehInsrt = (short)data.getUINT16At(ptr);	// usehInsrt : usehInsert
                    int spra = (usehInsrt & 0xe000) >> 13;  // spra 값
                    byte spi;
                    spi = (byte)((usehInsrt & 0x1c00) >> 10);
                    
                    ptr += 2;
                    cb -= 2;
                    
                    if( JDebug.DUMP )
                    {
                        // The group bits are decoded only to label the dump. They are never used
                        // to filter anything.
                        if( spi == 2 ) // CHPX operand(for this sprm)
                            System.out.println("\t****sprms-Majority(CHP): " + Integer.toHexString(usehInsrt) );
                        else
                            System.out.println("\t****sprms-Majority(???): " + Integer.toHexString(usehInsrt) );
                    }
                    
                    int opCodeSize;
                    // Variable-length nested operands begin with a count. For 0xD608 that count is
                    // two bytes, and for the others it is one byte. The +1 covers only one count
                    // byte, so for 0xD608 the skip is one byte short of count plus two.
                    if( spra == 6 )
                    {
                        if( usehInsrt == (short)0xD608 )
                        {
                            opCodeSize = data.getUINT16At(ptr);
                            opCodeSize++;
                        }
                        else
                        {
                            opCodeSize = data.getUINT8At(ptr);
                            opCodeSize++;
                        }
                    }
                    else
                    {
                        // For fixed-length nested sprms, the operand size comes from the spra
                        // alone.
                        opCodeSize = WordDoc.getSpraOperandSize( spra );
                    }
                    
                    // A non-positive size skips no operand bytes. The loop still moves forward,
                    // because the opcode's 2 bytes were already consumed.
                    if( opCodeSize > 0 )
                    {
                        cb -= opCodeSize;
                        ptr += opCodeSize;
                    }
                }
                break;
            }
        case 72:
            {
                /**
                 * 명칭 : iss(vertAlign)
                 * 값 : 1바이트
                 * 내용 : 0 : normal
                 *        2 : super div? sup tag로 감싼 값
                 *        3 : sub tga로 감싼 값
                 */
                set_iss( data.getINT8At(idx) );
                if( JDebug.DUMP )
                    System.out.println("iss(vertAlign): " + data.getINT8At(idx));
                break;
            }
        case 73:
            {
                /**
                 * 오피코드 : 0xEA49
                 * 명칭 : hps
                 * 값 : 1, 2 바이트
                 * 내용 : super/sub script에 있나. 폰트 사이즈
                 */
                int ptr = idx + 1;
                int cb = data.getUINT8At( idx );
                size = cb + 1;
                if( JDebug.DUMP )
                    System.out.println("~~~~~~~~~~~ : " + cb);
                
                int hps = data.getUINT16At( ptr );
                set_hps( hps );
                break;
            }
        case 74:
            {
                /**
                 * 오피코드 : 0xEA4A
                 * 명칭 : hps
                 * 값 : 1, 2 바이트
                 * 내용 : super/sub script에 있나. 폰트 사이즈
                 * 	1바이트면 hps = hps + add byte의 값.<br>
                 *  결과는 8 ~ 0x7FFE 범위로 맞춘다.
                 */
                int ptr = idx + 1;
                int cb = data.getUINT8At( idx );
                size = cb + 1;
                
                // A count of 0 adds nothing, but the clamp below still runs.
                if( cb > 0 )
                {
                    // hps가 없으면 기본값 20을 쓴다.
                    if( this.get_hps() == null )
                        this.set_hps( 20 );
                    // The added byte is unsigned, so this case can only grow the size.
                    int hps = get_hps().intValue();

                    hps += data.getUINT8At( ptr );
                    set_hps( hps );
                }
                
                // Keeps hps between 8 and 0x7FFE. For example, a result of 5 becomes 8. If the
                // count was 0 and hps was never set, get_hps() is still null here.
                if( get_hps() != null && get_hps().intValue() < 8)
                {
                    set_hps( 8 );
                }
                else if( get_hps() != null && get_hps().intValue() > 0x7FFE)
                {
                    set_hps( 0x7FFE );
                }
                break;
            }
        case 75:
            {
                /**
                 * 오피코드 : 0x4A4B
                 * 명칭 : hpsKern
                 * 값 : 2 바이트
                 * 내용 : kerning이 적용되는 글자 크기
                 */
                short hpsKern = (short)data.getUINT16At( idx );
                __properties.put("hpsKern",new Integer(hpsKern) );
                if( JDebug.DUMP )
                    System.out.println("hpsKern: " + get_hpsKern() );
                break;
            }
        case 76:
            {
                // A variable-length operand whose content is skipped. Only its length, count plus
                // one, is reported.
                size = data.getUINT8At( idx ) + 1;
                break;
            }
        case 77:
            {
                /**
                 * 오피코드 : 0x484D
                 * 명칭 : hps
                 * 값 : 2 바이트
                 * 내용 : 글자 높이 pt 값
                 */
                if( get_hps() == null )
                    set_hps( 20 );
                // Scales hps by a signed percentage using integer division, which truncates. For
                // example, 20 × 150 / 100 gives 30, and 21 × 50 / 100 gives 10.
                set_hps( get_hps().intValue() * ((short)(data.getUINT16At( idx ))) / 100);
                break;
            }
        case 78:
            {
                /**
                 * 오피코드 : 0x4A4E
                 * 명칭 : not supported
                 */
                short hpsPos = (short)data.getINT16At( idx );
                if( JDebug.DUMP )
                {
                    System.out.println( hpsPos );
                }
                break;
            }
        case 79:
            {
                // Font indexes are read signed, so values from 0x8000 upward are stored as
                // negative numbers.
                int ftcAscii = data.getINT16At( idx );
                __properties.put( "ftcAscii", new Integer(ftcAscii) );
                if( JDebug.DUMP )
                    System.out.println( "ftcAscii: " + data.getINT16At(idx) );
                break;
            }
        case 80:
            {
                /**
                 * 오피코드 : 0x4A50
                 * 명칭 : ftcFE
                 * 값 : 2바이트
                 * 내용 : 동아시아 폰트의 사용 코드
                 */
                int ftcAscii = data.getINT16At( idx );
                __properties.put( "ftcFE", new Integer(ftcAscii) );
                if( JDebug.DUMP )
                    System.out.println( "ftcFE: " + data.getINT16At(idx) );
                break;
            }
        case 81:
            {
                int ftcOther = data.getINT16At( idx );
                __properties.put( "ftcOther", new Integer(ftcOther) );
                if( JDebug.DUMP )
                    System.out.println( "ftcOther: " + data.getINT16At(idx));
                break;
            }
        case 82:
            {
                /**
                 * 오피코드 : 0x4852
                 * 명칭 : wCharScale
                 * 값 : 2바이트
                 * 내용 : 유니코드 시스템을 위한 글자의 넓이(percent / 100)<br>
                 *        실제 글자 넓이 = hps * wCharScale / 100
                 */
                int wCharScale = data.getUINT16At( idx );
                __properties.put( "wCharScale", new Integer(wCharScale) );
                if( JDebug.DUMP )
                    System.out.println( "wCharScale: " + data.getUINT16At(idx));
                break;
            }
        case 83:
            {
                /**
                 * 오피코드 : 0x0853
                 * 명칭 : fDStrike
                 * 값 : 1바이트
                 * 내용 : 이중 취소선
                 */
                set_fDStrike( data.getUINT8At(idx) );
                if( JDebug.DUMP )
                    System.out.println("fDStrike: " + get_fDStrike().intValue() );
                break;
            }
        case 84:
            {
                /**
                 * 오피코드 : 0x0854
                 * 명칭 : fImprint
                 * 값 : 1바이트
                 * 내용 : 양각(법인인감 같은거)
                 */
                set_fImprint( data.getUINT8At(idx) );
                if( JDebug.DUMP )
                    System.out.println("fImprint: " + get_fImprint().intValue() );
                break;
            }
        case 85:
            {
                /**
                 * 오피코드 : 0x0855
                 * 명칭 : fSpec
                 * 값 : 1바이트
                 * 내용 : 특수 기호
                 */
                set_fSpec( data.getINT8At(idx) ); 
                // fSpec is stored sign-extended. isSpecialChar later reads it through
                // Util.isONOrOFF.
                if( JDebug.DUMP )
                    System.out.println("fSpec: " + data.getINT8At(idx) );
                break;
            }
        case 86:
            {
                /**
                 * 오피코드 : 0x0856
                 * 명칭 : fObj
                 * 값 : 1바이트
                 * 내용 : 0x01 - floating png. 0x08 - inline png / chart? 정확한 파일은 따로 뢔안에 있음.<br>
                 */
                set_fObj( data.getINT8At(idx) );
                if( JDebug.DUMP )
                    System.out.println("fObj:  " + get_fObj().intValue() );
                break;
            }
        case 87:
            {
                /**
                 * 오피코드 : 0xCA57
                 * 명칭 : propRMark, fPropRMark, ibstPropRMark, dttmPropRMark(with idx)
                 * 값 : 5바이트
                 * 내용 : 다른 사용자가 자신의 컴퓨터에 해당 부분의 포맷을 변경했다거나 수정한 부분의
                 *       정보를 저장한다. 1바이트에는 상태(수정버전(1), 수정전버전(2)를 저장하며 1인 경우에만<br>
                 *       2바이트에는 작업한 사용자의 인덱스(0부터 ~), 4바이트에는 Revision의 작업일을 저장한다.
                 * 서식 변경 이력이 있으면 현재 서식을 propsRM에 복사해 둔다.
                 */
                size = data.getINT8At(idx) + 1;
                
                // Reuses the existing propRMark if there is one, so the new data overwrites it in
                // place.
                RMark propRMark = getMakedPropRMark();
                propRMark.setData( data, idx+1 );
                set_propRMark( propRMark );
                
                // fPropRMark 설정이 되고 나서 복사되어야 한다.
                if( isPropRMark() )
                {
                    set_propsRM( (CHP)this.clone() );
                }
                if( JDebug.DUMP )
                    System.out.println( propRMark.toString("PropRMark(fHasOldProps?)") );
                break;
            }
        case 88:
            {
                /**
                 * 오피코드 : 0x0858
                 * 명칭 : fEmboss
                 * 값 : 1바이트
                 * 내용 : 활자 돋음 확인.
                 */
                set_fEmboss( data.getUINT8At( idx ) );
                if( JDebug.DUMP )
                    System.out.println("fEmboss: " + get_fEmboss().intValue() );
                break;
            }
        case 89:
            {
                /**
                 * 오피코드 : 0x2859
                 * 명칭 : sfxtText
                 * 값 : 1바이트
                 * 내용 : 텍스트 효과
                 */
                set_sfxtText( data.getINT8At( idx ) );
                if( JDebug.DUMP )
                    System.out.println("sfxText: " + get_sfxtText().intValue() );
                break;
            }
        case 90:
            {
                /**
                 * 오피코드 : 0x085A
                 * 명칭 : fBiDi
                 * 값 : 1바이트
                 * 내용 : 오른쪽에서 왼쪽으로 쓰는 글자(아랍어, 히브리어 등)인지 나타낸다.
                 * (handled by rtl, ltr)
                 */
                int fBiDi = data.getUINT8At( idx );
                __properties.put( "fBiDi", new Integer(fBiDi) );
                if( JDebug.DUMP )
                    System.out.println( "fBiDi(rtl): " + get_fBiDi().intValue() );
                break;
            }
        case 91:
            {
                /**
                 * 오피코드 : 0x085B
                 * 명칭 : fDiacColor
                 * 값 : 1바이트
                 * 내용 : 이 속성은 언어적 문자 또는 어센트 문자에 대한 글자 색 지정.<br>
                 *        not supported
                 */
                int fDiacColor = data.getINT8At( idx );
                __properties.put( "fDiacColor", new Integer( fDiacColor ) );
                if( JDebug.DUMP )
                    System.out.println( (Integer)__properties.get("fDiacColor") );
                break;
            }
        case 92:
            {
                /**
                 * 오피코드 : 0x085C
                 * 명칭 : fBoldBi
                 * 값 : 1바이트
                 * 내용 : Set if text task bold attributes are specified.
                 */
                int fBoldBi = data.getUINT8At( idx );
                __properties.put( "fBoldBi",new Integer(fBoldBi) );
                if( JDebug.DUMP )
                    System.out.println("fBoldBi: " + get_fBoldBi().intValue() );
                break;
            }
        case 93:
            {
                /**
                 * 오피코드 : 0x085D
                 * 명칭 : fItalicBi
                 * 값 : 1바이트
                 * 내용 : Set if text task italics attributes are specified.
                 */
                int fItalicBi = data.getUINT8At( idx );
                __properties.put( "fItalicBi",new Integer(fItalicBi) );
                if( JDebug.DUMP )
                    System.out.println("fItalicBi: " + get_fItalicBi().intValue() );
                break;
            }
        case 94:
            {
                /**
                 * 오피코드 : 0x4A5E
                 * 명칭 : ftcBi
                 * 값 : 2바이트
                 * 내용 : ASCII 아닌 폰트에 대한 폰트 코드
                 */
                int ftcBi = data.getINT16At( idx );
                __properties.put( "ftcBi",new Integer(ftcBi) );
                if( JDebug.DUMP )
                    System.out.println("ftcBi: " + get_ftcBi() );
                break;
            }
        case 95:
            {
                /**
                 * 오피코드 : 0x485F
                 * 명칭 : lidBi
                 * 값 : 2바이트
                 * 내용 : Bi-Directional 문자열 
                 */
                int lidBi = data.getINT16At( idx );
                __properties.put( "lidBi", new Integer(lidBi) );
                if( JDebug.DUMP )
                    System.out.println("lidBi: 0x" + get_lidBi() );
                break;
            }
        case 96:
            {
                /**
                 * 오피코드 : 0x2A60
                 * 명칭 : icoBi
                 * 내용 : ASCII 아닌 BIDI 글자에 대한 글자색
                 * not supported
                 */
                int icoBi = data.getINT16At( idx );
                // icoBi는 쓰이지 않지만 정보성으로 넣어둔다.
                __properties.put( "icoBi", new Integer(icoBi) );
                if( JDebug.DUMP )
                    System.out.println("icoBi: " + ((Integer)__properties.get("icoBi")).intValue() );
                break;
            }
        case 97:
            {
                /**
                 * 오피코드 : 0x4A61
                 * 명칭 : hpsBi
                 * 값 : 2바이트
                 * 내용 : ASCII 아닌 BiDi 문자에 대한 폰트 사이즈
                 */
                int hpsBi = data.getINT16At( idx );
                __properties.put( "hpsBi", new Integer(hpsBi) );
                if( JDebug.DUMP )
                    System.out.println("hpsBi: " + get_hpsBi() );
                break;
            }
        case 98:
            {
                /**
                 * 오피코드 : 0xEA62
                 * 명칭 : dispFldRMark
                 * 내용 : RMark 정보와 16글자의 xstDispFldRMark
                 */
                int ptr = idx + 1;
                size = data.getUINT8At( idx ) + 1;
                
                // Reuses any existing dispFldRMark and overwrites it in place.
                RMark dispFldRMark = this.makeRMark( (RMark)this.__properties.get("dispFldRMark") );
                dispFldRMark.setData( data, ptr );
                __properties.put( "dispFldRMark", dispFldRMark );
                if( JDebug.DUMP )
                    System.out.println( dispFldRMark.toString("DispFldRMark") );
                
                ptr += 7;	// RMark 데이터를 넘긴다.
                // An existing char array is reused and fully overwritten. Any CHP cloned earlier
                // shares that array and sees the new text.
                char[] xstFldRMark = (char[])__properties.get( "xstDispFldRMark" );
                if( xstFldRMark == null )
                {
                    xstFldRMark = new char[16];
                }
                for( int i = 0; i < 16; i++)
                {
                    // Each character is a signed 16-bit read cast to char. The cast gives back the
                    // original 16-bit code unit.
                    xstFldRMark[i] = (char)data.getINT16At( ptr );
                    ptr += 2;
                }
                __properties.put( "xstDispFldRMark", xstFldRMark );
                break;
            }
            
        case 99:
            {
                /**
                 * 오피코드 : 0x4863
                 * 명칭 : ibstRMarkDel
                 * 값 : 2바이트
                 * 내용 : 작업자가 삭제한 정보
                 */
                size = 0;
                
                RMark rMarkDel = this.getMakedRMarkDel();
                // This ibst is read signed, while case 4 reads its ibst unsigned and then narrows
                // it to short.
                rMarkDel.setIbst( data.getINT16At(idx) );
                set_rMarkDel( rMarkDel );
                if( JDebug.DUMP )
                    System.out.println("ibstRMarkDel: " + rMarkDel.ibst);
                break;
            }
        case 100:
            {
                /**
                 * 오피코드 : 0x6864
                 * 명칭 : dttmRMarkDel
                 * 값 : 4바이트
                 * 내용 : 작업자가 삭제된 시간
                 */
                size = 0;
                
                RMark rMarkDel = this.getMakedRMarkDel();
                rMarkDel.setDttm( data, idx );
                set_rMarkDel( rMarkDel );
                if( JDebug.DUMP )
                    System.out.println("dttmRMarkDel: " + rMarkDel.getDttm().getHDate().toString());
                break;
            }
        case 101:
            {
                /**
                 * 오피코드 : 0xE865
                 * 명칭 : brc
                 * 값 : 6 ~ 8 바이트
                 * 내용 : 글자 외곽선 속성
                 */
                size = 0;
                if( JDebug.DUMP )
                    System.out.println("Brc ");
                
                // getBRC hands back the existing BRC when there is one, so setData overwrites it
                // in place. A new BRC is created only on first use.
                BRC brc = getBRC();
                brc.setData( data, idx );
                set_brc( brc );
                break;
            }
        case 102:
            {
                /**
                 * 오피코드 : 0x6866
                 * 명칭 : shd
                 * 내용 : 색상
                 */
                size = 0;
                
                // The same in-place reuse applies to SHD. A new SHD exists only until set_shd
                // stores it.
                SHD shd = getSHD();
                shd.setData( data, idx );
                set_shd( shd );
                if( JDebug.DUMP )
                    System.out.println("shd : ");
                break;
            }
        case 103:
            {
                /**
                 * 오피코드 : 0x4867
                 * 값 : 2바이트.
                 * not supported
                 */
                size = 0;
                if( JDebug.DUMP )
                    System.out.println("??? : " + data.getUINT16At(idx));
                break;
            }
        case 104:
            {
                int fUsePgsuSettings = data.getINT8At( idx );
                __properties.put( "fUsePgsuSettings", new Integer(fUsePgsuSettings) );
                if( JDebug.DUMP )
                    System.out.println("fUsePgsuSettings(snapToGrid) : " + get_fUsePgsuSettings().intValue() );
                break;
            }
        case 107:
            {
                /**
                 * 오피코드 : 0x486B
                 * 명칭 : cpg
                 * 값 : 2바이트
                 * 내용 : 이 코드 페이지 또는 유니코드 테이블은 이 글자열에서 사용된다.
                 * not supported
                 */
                int cpg = data.getINT16At( idx );
                __properties.put( "cpg", new Integer(cpg) );
                if( JDebug.DUMP )
                    System.out.println("cpg(설정안됨) : " + ((Integer)__properties.get("cpg")).intValue() );
                break;
            }
        case 109:
            {
                /**
                 * 오피코드 : 0x486D
                 * 명칭 : lidDefault
                 * 값 : 2바이트
                 * 내용 : 글꼴을 사용할 때 사용할 문맥(two-byte value called LID).<br>
                 */
                set_lidDefault( data.getINT16At(idx) ); 
                if( JDebug.DUMP )
                    System.out.println("lidDefault(1): 0x" + Integer.toHexString(data.getINT16At(idx)) );
                break;
            }
        case 110:
            {
                /**
                 * 오피코드 : 0x486E
                 * 명칭 : lidFE
                 * 값 : 2바이트
                 * 내용 : 글꼴을 사용할 때 사용할 문맥(two-byte value called LID).<br>
                 */
                set_lidFE( data.getINT16At(idx) ); 
                if( JDebug.DUMP )
                    System.out.println("lidFE(1): 0x" + Integer.toHexString( data.getINT16At(idx) ) );
                break;
            }
        case 111:
            {
                /**
                 * 오피코드 : 0x286F
                 * 명칭 : idctHint
                 * 값 : 1바이트
                 * 내용 : 두바이트 문자열이 있는 데이터.<br>
                 */
                set_idctHint( data.getINT8At(idx) ); 
                if( JDebug.DUMP )
                    System.out.println("idctHint: " + Integer.toHexString(data.getINT8At(idx)) );
                break;
            }
        case 112:
            {
                /**
                 * 명칭 : ico
                 * 값 : 4바이트. 4번째 바이트로 체크.
                 * 내용 : 사용자가 지정한 글자 색.
                 */
                if( data.getUINT8At(idx+3) == 0 ) // 0 : Color, 그 외 : Auto
                    set_icoRGB( new AutoableColor(getColor(data, idx)) );
                else
                    set_icoRGB( AutoableColor.AUTO );
                if( JDebug.DUMP )
                    System.out.println("ico(3)  text color: " + get_icoRGB().toString() );
                break;
            }
        case 113:
            {
                /**
                 * 오피코드 : 0x4A71
                 * 명칭 : shd
                 * 내용 : 명암과 무늬에 대한 정보
                 */
                size = data.getUINT8At(idx) + 1;
                SHD shd = getSHD();
                shd.setNewData( data, idx+1 );
                set_shd( shd );
                if( JDebug.DUMP )
                    System.out.println("shd(new color) : " );
                break;
            }
        case 114:
            {
                /**
                 * 명칭 : brc
                 * 내용 : 글자 테두리선 정보
                 */
                size = data.getUINT8At( idx ) + 1;
                
                BRC brc = getBRC();
                // The border data starts after the count byte, and the reported length is the
                // count plus one.
                brc.setNewData( data, idx+1 );
                set_brc( brc );
                break;
            }
        case 115:
            {
                /**
                 * 명칭 : lidDefault
                 * 값 : 2바이트
                 */
                size = 0;
                // This is the same lidDefault key as case 109, but read unsigned. Whichever case
                // comes later in the grpprl wins.
                set_lidDefault( data.getUINT16At(idx) );
                if( JDebug.DUMP )
                    System.out.println("lidDefault(2): 0x" + Integer.toHexString(get_lidDefault().intValue()));
                break;
            }
        case 116:
            {
                /**
                 * 오피코드 : 0x4874
                 * 명칭 : lidFE
                 * 값 : 2바이트
                 * 내용 : 글꼴을 사용할 때 사용할 문맥(two-byte value called LID).<br>
                 */
                set_lidFE( data.getUINT16At(idx) );
                if( JDebug.DUMP )
                    System.out.println("lidFE(2): 0x" +  Integer.toHexString(get_lidFE()));
                break;
            }
        case 117:
            {
                int fNoProofing = data.getUINT8At( idx );
                __properties.put( "fNoProof", new Integer(fNoProofing) );
                if( JDebug.DUMP )
                    System.out.println("fNoProof:  " + this.get_fNoProof().intValue() );
                break;
            }
        case 118:
            {
                /**
                 * 오피코드 : 0xCA76
                 * 명칭 : fitText_val, fitText_id
                 * 내용 : 첫번째 바이트의 길이 다음에 val(4바이트)과 id(4바이트)가 온다.
                 */
                int ptr = idx;
                size = data.getUINT8At( idx ) + 1;
                
                // The pre-increment skips the count byte. val occupies bytes 1 to 4, and id
                // occupies bytes 5 to 8 after idx.
                int fitText_val = (int)data.getINT32At( ++ptr );
                __properties.put( "fitText_val", new Integer(fitText_val) );
                
                int fitText_id = (int)data.getINT32At( ptr += 4 );
                __properties.put( "fitText_id", new Integer(fitText_id) );
                if( JDebug.DUMP )
                    System.out.println("fitText  val: " +  get_fitText_val() + "  id: " + data.getINT32At(ptr) );
                break;
            }
        case 119:
            {
                /**
                 * 명칭 : underlineColor
                 * 값 : 3바이트 색상
                 * 내용 : underline 색상
                 */
                int underlineColor = getColor(data, idx);
                __properties.put( "underlineColor",new Integer(underlineColor) );
                if( JDebug.DUMP )
                    System.out.println("underline RGB:  0x" + Integer.toHexString( get_underlineColor() ) );
                break;
            }
        case 120:
            {
                /**
                 * 오피코드 : 0xCA78
                 * 명칭 : asianLayout(data type : Asian layout properties)
                 * 값 : 6바이트
                 * 내용 : 아시아 레이 아웃 속성부여.
                 */
                int ptr = idx + 1;
                size = data.getUINT8At( idx ) + 1;
                
                AsianLayout asianLayout = new AsianLayout();
                
                int fToggleFlags = data.getUINT8At( ptr++ );
                // The first flag byte holds vert in bit 0 and combine in bit 1. Its other bits are
                // ignored.
                asianLayout._vert = (byte)(	fToggleFlags & 0x1);
                asianLayout._combine = (byte)((fToggleFlags & 0x2) >> 1);
                
                fToggleFlags = data.getUINT8At( ptr++ );
                // The second flag byte holds combineBrackets in bits 0 to 2 and vertCompress in
                // bits 4 to 7. Bit 3 is ignored. For example, 0x32 gives brackets 2 and
                // vertCompress 3.
                asianLayout._combineBrackets = (byte)( fToggleFlags & 0x7 );
                asianLayout._vertCompress = (byte)((fToggleFlags & 0xf0) >> 4); 
                
                int id = (int)data.getINT32At( ptr );
                asianLayout._id = id;
                set_asianLayout( asianLayout );
                
                if( JDebug.DUMP )
                {
                    if (JDebug.DUMP )
                    {
                        System.out.println( "asianLayout: ");
                        System.out.println("\tvert: " + asianLayout._vert + "  combine: " + asianLayout._combine +
                                                "  vertCompress: " + asianLayout._vertCompress + "  combineBrackets: " + asianLayout._combineBrackets );
                        System.out.println("\tid: " + asianLayout._id );
                    }
                }
                break;
            }
        case 121:
            {
                /**
                 * 오피코드 : 0x2879
                 * 명칭 : lineBreakMode
                 * 값 : 1바이트
                 * 내용 : <br> 태그 관련!!! clear 가 되는가 안되는가
                 */
                int lineBreakMode = data.getUINT8At( idx );
                __properties.put( "lineBreakMode", new Integer(lineBreakMode) );
                if( JDebug.DUMP )
                    System.out.println( "br-clear: " + get_lineBreakMode() );
                break;
            }
        case 130:
            {
                /**
                 * 오피코드 : 0x0882
                 * 명칭 : fComplexScript
                 * 값 : 1바이트
                 */
                int fComplexScript = data.getUINT8At( idx );
                __properties.put( "fComplexScript",new Integer(fComplexScript) );
                if( JDebug.DUMP )
                    System.out.println("fComplexScript:  " + get_fComplexScript());
                break;
            }
        case 131:
            {
                /**
                 * 오피코드 : 0x0883
                 * 명칭 : fHasOldProps
                 * 값 : 1바이트
                 * 내용 : 이 플래그 설정시 한번의 변화가 있을 될 때마다<br>
                 *        이 속성은 변화가 오기 전에 글자 포맷값을 가져오게 된다.
                 *        (변화가 있어서 fHasOldProps를 통해 복원 할때 필요)
                 */
                int fHasOldProps = data.getUINT8At( idx );
                // The value is stored as an autoboxed int, so isFHasOldProps reads it back as an
                // Integer.
                __properties.put( "fHasOldProps", fHasOldProps );
                // Snapshots the current properties into propsRM only when a property revision mark
                // is already active. If fHasOldProps comes first and propRMark comes later, the
                // snapshot is taken in the propRMark case instead.
                if( isFHasOldProps() && isPropRMark() )
                    set_propsRM( (CHP)clone() );
                if( JDebug.DUMP )
                    System.out.println("fHasOldProps: " +  get_fHasOldProps() );
                break;
            }
        case 133:
            {
                /**
                 * 오피코드 : 0xCA85
                 * 명칭 : tblStylePr (data : tblStylePr-run-level formatting)
                 * 내용 : 표 스타일의 run 속성들.
                 */
                int ptr = idx + 1;
                // The count covers the 2-byte type plus the run data that follows it.
                int cb = data.getUINT8At(idx);
                size = cb + 1;
                
                // 첫번째 바이트의 길이 값은 나머지 바이트 수를 나타낸다.
                if( JDebug.DUMP )
                {
                    System.out.println("tblStylePr의 run 속성들~~~~~~~~~~~ : " + cb);
                    System.out.println("type : " + Integer.toHexString( data.getINT16At(ptr) ) );
                }
                
                TblStylePrCHP tblStylePrCHP;
                // Reuses the existing table-style CHP, so repeated sprms add to the same object.
                tblStylePrCHP = this.get_tblStylePr();
                if( tblStylePrCHP == null )
                {
                    tblStylePrCHP = new TblStylePrCHP();
                }
                
                // After the 2 type bytes, cb - 2 data bytes remain. For example, a count of 10
                // leaves 8 bytes, starting at idx + 3.
                cb -= 2;
                int stypeType = data.getUINT16At( ptr );
                ptr += 2;
                
                tblStylePrCHP.setTblStylePr( stypeType, data, ptr, cb );
                this.__properties.put( "tblStylePr", tblStylePrCHP );
                break;
            }
        case 134:
            {
                /**
                 * 오피코드 : 0x0886
                 * 값 : 1바이트
                 * not supported.
                 */
                if( JDebug.DUMP )
                {
                    System.out.println( Integer.toHexString( data.getUINT8At(idx)) );
                }
                break;
            }
        case 135:
            {
                /**
                 * 오피코드 : 0x6887
                 * 명칭 : lvlPicBulletId
                 * 값 : 4바이트
                 * 내용 : 픽쳐 bullet 식별자
                 */
                int lvlPicBulletId = (int)data.getUINT32At( idx );
                __properties.put( "lvlPicBulletId", new Integer(lvlPicBulletId) );
                if( JDebug.DUMP )
                    System.out.println("lvlPicBulletId: " + ((Integer)__properties.get("lvlPicBulletId")).intValue() );
                break;
            }
        case 136:
            {
                /**
                 * 오피코드 : 0x4888
                 * 명칭 : fLvlPicBulletId
                 * 값 : 2바이트
                 * 내용 : 픽쳐 bullet 값.<br>
                 *        글자 속성 리스트 레벨 정의목록안에 image가 있음을 나타내는 플래그 값<br>
                 */
                int fLvlPicBulletId = data.getUINT16At( idx );
                __properties.put( "fLvlPicBulletId", new Integer(fLvlPicBulletId) );
                if( JDebug.DUMP )
                    System.out.println("fLvlPicBulletId: " + ((Integer)__properties.get("fLvlPicBulletId")).intValue() );
                break;
            }
        case 137:
            {
                /**
                 * 오피코드 : 0xCA89
                 * 명칭 : propRMark
                 * 값 : 5바이트
                 * 내용 : formattings RM 저장
                 */
                size = data.getINT8At( idx ) + 1;
                
                RMark propRMark = this.getMakedPropRMark();
                propRMark.setData( data, idx+1 );
                set_propRMark( propRMark );
                
                if( JDebug.DUMP )
                    System.out.println( propRMark.toString("propRMark") );
                break;
            }
        default:
            //THIS CONDITION IS FOR THE CASE THAT WORD DEFINES A NEW FORM OF PROPERTY.
            if( JDebug.DEBUG )
                JDebug.NOTIFY("Character의 새로운 속성이 있네요.------------------------------------------------------------------------------------");
            
            // For an unknown sprm with a variable-length operand, the count byte plus its bytes is
            // reported so that the caller can skip it. Unknown fixed-length sprms get their size
            // from the spra below.
            if( special == 6 ) { // = 6, SprmPntr
                size = data.getUINT8At( idx );
                size = size + 1;
                break;
            }
            else {
                break;
            }
        }
        
        // 가변 길이(spra 6)가 아니면 operand 크기는 spra로 정해진다.
        if( special != 6 )
            size = WordDoc.getSpraOperandSize( special );
        return size;
    }
    
    /**
     * The result is false when fSpec was never set.
     */
    public final boolean isSpecialChar() {
        return get_fSpec() == null ? false : Util.isONOrOFF(get_fSpec().intValue());
    }
    
    /**
     * The result is false when no deletion mark exists. Otherwise, the decision uses isEffectEtc
     * on the mark's fRMark with no style inheritance.
     */
    public final boolean isRMarkDel() {
        return get_rMarkDel() != null ? isEffectEtc(get_rMarkDel().fRMark.intValue()) : false;
    }
    
    public final boolean isRMark() {
        return get_rMark() != null ? isEffectEtc(get_rMark().fRMark.intValue()) : false;
    }
    
    public final boolean isPropRMark() {
        return get_propRMark() != null ? isEffectEtc(get_propRMark().fRMark.intValue()) : false;
    }
    
    /**
     * The result is false when the flag was never set.
     */
    private boolean isFHasOldProps() {
        return get_fHasOldProps() != null ? Util.isONOrOFF(get_fHasOldProps().intValue()) : false;
    }
    
    /**
     * 스타일 상속 관련 없이<br>
     *
     * int값으로 Effect를 결정한다.<br>
     */
    public static boolean isEffectEtc(int value) {
        boolean result;
        
        switch ( value ) {
        case -127:
        case 1:
        case 2:
            result = true;
            break;
        case 128:
            result = false;
            break;
        case 0:
            result = false;
            break;
        case 129:
            result = true;
            break;
        default:
            if (JDebug.DEBUG)
                JDebug.ASSERT(false, "Invalid Value - EffectEtc: " + value, true);
            result = false;
        }
        return result;
    }
    
    /**
     * 스타일 상속적용을 받아서<br>
     *
     * int값으로 Effect를 결정한다.<br>
     */
    public static boolean isEffectEtc(int value, int istd,
                                      STD style, WordDoc doc) {
        boolean result;
        
        switch ( value ) {
        case -127:
        case 1:
        case 2:
            result = true;
            break;
        case 128:
            // 128 means "same as the style", so the value comes from the inherited effect for
            // istd.
            result = doc.getStyles().is_inheritedEffectStyles(istd, style, doc);
            break;
        case 0:
            result = false;
            break;
        case 129:
            // 129 means "opposite of the style".
            result = !doc.getStyles().is_inheritedEffectStyles(istd, style, doc);
            break;
        default:
            if (JDebug.DEBUG)
                JDebug.ASSERT(false, "Invalid Value - EffectEtc: " + value, true);
            result = false;
        }
        return result;
    }
    
    /**
     * 문단/글자 서식의 스타일 상속을 적용하여<br>
     *
     * int값으로 Effect를 결정한다.<br>
     */
    public static boolean isEffect(int value, int istd,
                                   PAP pap, CHP chp, WordDoc doc) {
        boolean result;
        switch ( value ) {
        case 1:
            result = true;
            break;
        case 128:
            result = doc.getStyles().is_inheritedEffectStyles(istd, pap, chp, doc);
            break;
        case 0:
            result = false;
            break;
        case 129:
            result = !doc.getStyles().is_inheritedEffectStyles(istd, pap, chp, doc);
            break;
        default:
            if (JDebug.DEBUG)
                JDebug.ASSERT(false, "Invalid Value", true);
            result = false;
        }
        return result;
    }
    
    /**
     * Returns the existing deletion mark when there is one. A new mark is created but not stored,
     * so callers must store it with set_rMarkDel for it to take effect.
     */
    public final RMark getMakedRMarkDel() {
        return this.makeRMark( this.get_rMarkDel() );
    }
    
    private RMark getMakedPropRMark() {
        return this.makeRMark( this.get_propRMark() );
    }
    
    /**
     * A non-null mark is returned as the same instance, so callers mutate it in place. Only a null
     * mark yields a new RMark.
     */
    public static RMark makeRMark(RMark rMark) {
        return rMark == null ? new RMark() : rMark;
    }
    
    /**
     * The new SHD is not added to the map here. Callers store it with set_shd.
     */
    private SHD getSHD() {
        SHD shd = this.get_shd();
        return shd == null ? new SHD() : shd;
    }
    
    private BRC getBRC() {
        BRC brc = this.get_brc();
        return brc == null ? new BRC() : brc;
    }
    
    /**
     * getters, setters!!!!
     */
    
    public final Integer get_fBold() {
        return (Integer)__properties.get( "fBold" );
    }
    
    public final void set_fBold( int fBold ) {
        __properties.put( "fBold", new Integer(fBold) );
    }
    
    public final Integer get_fItalic() {
        return (Integer)__properties.get( "fItalic" );
    }
    
    public final void set_fItalic( int fItalic ) {
        __properties.put( "fItalic", new Integer(fItalic) );
    }
    
    public final Integer get_fOutline() {
        return (Integer)__properties.get( "fOutline" );
    }
    
    public final void set_fOutline( int fOutline ) {
        __properties.put( "fOutline", new Integer(fOutline) );
    }
    
    public final void set_fFldVanish(int fFldVanish) {
        __properties.put("fFldVanish", new Integer(fFldVanish));
    }
    
    public final Integer get_fSmallCaps() {
        return (Integer)__properties.get( "fSmallCaps" );
    }
    
    public final void set_fSmallCaps( int fSmallCaps ) {
        __properties.put( "fSmallCaps", new Integer(fSmallCaps) );
    }
    
    public final Integer get_fCaps() {
        return (Integer)__properties.get( "fCaps" );
    }
    
    public final void set_fCaps( int fCaps ) {
        __properties.put( "fCaps", new Integer(fCaps) );
    }
    
    public final Integer get_fVanish() {
        return (Integer)__properties.get( "fVanish" );
    }
    
    public final void set_fVanish( int fVanish ) {
        __properties.put( "fVanish", new Integer(fVanish) );
    }
    
    private Integer get_fSpec() {
        return (Integer)__properties.get( "fSpec" );
    }
    
    public final void set_fSpec( int fSpec ) {
        __properties.put( "fSpec", new Integer(fSpec) );
    }
    
    public final Integer get_fStrike() {
        return (Integer)__properties.get( "fStrike" );
    }
    
    public final void set_fStrike( int fStrike ) {
        __properties.put( "fStrike", new Integer(fStrike) );
    }
    
    public final Integer get_fObj() {
        return (Integer)__properties.get( "fObj" );
    }
    
    public final void set_fObj( int fObj ) {
        __properties.put( "fObj", new Integer(fObj) );
    }
    
    public final Integer get_fShadow() {
        return (Integer)__properties.get( "fShadow" );
    }

    public final void set_fShadow( int fShadow ) {
        __properties.put( "fShadow", new Integer(fShadow) );
    }
    
    public final Integer get_fData() {
        return (Integer)__properties.get( "fData" );
    }
    
    public final void set_fData( int fData ) {
        __properties.put("fData", new Integer(fData) );
    }
    
    public final Integer get_fOle2() {
        return (Integer)__properties.get( "fOle2" );
    }
    
    public final void set_fOle2( int fOle2 ) {
        __properties.put( "fOle2", new Integer(fOle2) );
    }
    
    public final Integer get_fEmboss() {
        return (Integer)__properties.get( "fEmboss" );
    }
    
    public final void set_fEmboss( int fEmboss ) {
        __properties.put( "fEmboss", new Integer(fEmboss) );
    }
    
    public final Integer get_fImprint() {
        return (Integer)__properties.get( "fImprint" );
    }
    
    public final void set_fImprint( int fImprint ) {
        __properties.put( "fImprint", new Integer(fImprint) );
    }
    
    public final Integer get_fDStrike() {
        return (Integer)__properties.get( "fDStrike" );
    }
    
    public final void set_fDStrike( int fDStrike ) {
        __properties.put( "fDStrike", new Integer(fDStrike) );
    }
    
    public final Integer get_fUsePgsuSettings() {
        return (Integer)__properties.get( "fUsePgsuSettings" );
    }
    
    public final Integer get_fComplexScript() {
        return (Integer)__properties.get( "fComplexScript" );
    }
    
    public final Integer get_hps() {
        return (Integer)__properties.get( "hps" );
    }
    
    /**
     * The value is always boxed as an Integer, even for sizes read from 16-bit data.
     */
    public final void set_hps( int hps ) {
        __properties.put( "hps", new Integer(hps) );
    }
    
    public final Integer get_dxaSpace() {
        return (Integer)__properties.get( "dxaSpace" );
    }
    
    public final Integer get_iss() {
        return (Integer)__properties.get( "iss" );
    }
    
    public final void set_iss( int iss ) {
        this.__properties.put( "iss", new Integer(iss) );
    }
    
    public final Integer get_kul() {
        return (Integer)__properties.get( "kul" );
    }
    
    public final void set_kul( int kul ) {
        __properties.put( "kul", new Integer(kul) );
    }
    
    public final Integer get_ico() {
        return (Integer)__properties.get( "ico" );
    }
    
    public final void set_ico( int ico ) {
        __properties.put("ico", new Integer(ico) );
    }
    
    public final Integer get_hpsPos() {
        return (Integer)__properties.get( "hpsPos" );
    }
    
    public final void set_hpsPos(int hpsPos) {
        __properties.put( "hpsPos", new Integer(hpsPos) );
    }
    
    public final Integer get_lidDefault() {
        return (Integer)__properties.get( "lidDefault" );
    }
    
    private void set_lidDefault(int lidDefault) {
        __properties.put( "lidDefault", new Integer(lidDefault) );
    }
    
    public final Integer get_lidFE() {
        return (Integer)__properties.get( "lidFE" );
    }
    
    private void set_lidFE( int lidFE ) {
        __properties.put( "lidFE", new Integer(lidFE) );
    }
    
    public final Integer get_idctHint() {
        return (Integer)__properties.get( "idctHint" );
    }
    
    private void set_idctHint( int idctHint ) {
        __properties.put( "idctHint", new Integer(idctHint) );
    }
    
    public final Integer get_wCharScale() {
        return (Integer)__properties.get( "wCharScale" );
    }
    
    public final Long get_fcPic() {
        return (Long)__properties.get( "fcPic" );
    }
    
    /**
     * Takes a long and stores a Long, so get-side readers must cast to Long, not Integer.
     */
    private void set_fcObj(long fcObj) {
        __properties.put( "fcObj", new Long(fcObj) );
    }

    public final RMark get_rMark() {
        return (RMark)__properties.get( "rMark" );
    }
    
    public final void set_rMark( RMark rMark ) {
        __properties.put( "rMark", rMark );
    }
    
    public final RMark get_rMarkDel() {
        return (RMark)__properties.get( "rMarkDel" );
    }
    
    public final void set_rMarkDel( RMark rMarkDel ) {
        __properties.put( "rMarkDel", rMarkDel );
    }
    
    public final Integer get_istd() {
        return (Integer)__properties.get( "istd" );
    }
    
    public final Integer get_ftcSym() {
        return (Integer)__properties.get( "ftcSym" );
    }
    
    public final Integer get_xchSym() {
        return (Integer)__properties.get( "xchSym" );
    }
    
    public final Integer get_hpsKern() {
        return (Integer)__properties.get( "hpsKern" );
    }
    
    /**
     *  '하이라이트'효과
     */
    public final Integer get_icoHighlight() {
        return (Integer)__properties.get( "icoHighlight" );
    }
    
    private void set_icoHighlight( int icoHighlight ) {
        __properties.put( "icoHighlight", new Integer(icoHighlight) );
    }
    
    public final void set_fHighlight( int fHighlight ) {
        __properties.put( "fHighlight", new Integer(fHighlight) );
    }
    
    public final Integer get_kcd() {
        return (Integer)__properties.get( "kcd" );
    }
    
    public final RMark get_propRMark() {
        return (RMark)__properties.get( "propRMark" );
    }
    
    public final void set_propRMark( RMark propRMark ) {
        __properties.put( "propRMark", propRMark );
    }
    
    public final Integer get_sfxtText() {
        return (Integer)__properties.get( "sfxtText" );
    }
    
    public final void set_sfxtText( int sfxtText ) {
        __properties.put( "sfxtText", new Integer(sfxtText) );
    }
    
    public final SHD get_shd() {
        return (SHD)__properties.get( "shd" );
    }
    
    private void set_shd( SHD shd ) {
        __properties.put("shd", shd);
    }
    
    public final BRC get_brc() {
        return (BRC)__properties.get( "brc" );
    }
    
    private void set_brc( BRC brc ) {
        __properties.put( "brc", brc );
    }
    
    public final AutoableColor get_icoRGB() {
        return (AutoableColor)__properties.get( "icoRGB" );
    }
    
    private void set_icoRGB(AutoableColor icoRGB) {
        __properties.put("icoRGB", icoRGB);
    }
    
    /**
     * 언더 라인 색상
     */
    public final Integer get_underlineColor() {
        return (Integer)__properties.get( "underlineColor" );
    }
    
    public final Integer get_fBiDi() {
        return (Integer)__properties.get( "fBiDi" );
    }
    
    public final Integer get_fBoldBi() {
        return (Integer)__properties.get( "fBoldBi" );
    }
    
    public final Integer get_fItalicBi() {
        return (Integer)__properties.get( "fItalicBi" );
    }
    
    public final Integer get_ftcBi() {
        return (Integer)__properties.get( "ftcBi" );
    }
    
    public final Integer get_lidBi() {
        return (Integer)__properties.get( "lidBi" );
    }
    
    public final Integer get_hpsBi() {
        return (Integer)__properties.get( "hpsBi" );
    }
    
    public final AsianLayout get_asianLayout() {
        return (AsianLayout)__properties.get( "asianLayout" );
    }
    
    private void set_asianLayout(AsianLayout asianLayout) {
        __properties.put("asianLayout", asianLayout);
    }
    
    public final Integer get_fitText_val() {
        return (Integer)__properties.get( "fitText_val" );
    }
    
    public final TblStylePrCHP get_tblStylePr() {
        return (TblStylePrCHP)__properties.get( "tblStylePr" );
    }
    
    public final Integer get_fNoProof() {
        return (Integer)__properties.get( "fNoProof" );
    }
    
    public final Integer get_fWebHidden() {
        return (Integer)__properties.get( "fWebHidden" );
    }

    public final Integer get_lineBreakMode() {
        return (Integer)__properties.get( "lineBreakMode" );
    }
    
    public final Integer get_fSpecVanish() {
        return (Integer)__properties.get( "fSpecVanish" );
    }
    
    /**
     * 'propsRM' 용
     */	
    public final CHP get_propsRM() {
        return (CHP)__properties.get( "propsRM" );
    }
    
    public final void set_propsRM(CHP propsRM) {
        __properties.put( "propsRM", propsRM );
    }
    
    private Integer get_fHasOldProps() {
        return (Integer)__properties.get( "fHasOldProps" );
    }
    
    public final void set_skipRMDel(boolean value) {
        this.__properties.put( "skipRMDel", value );
    }

    private Boolean get_skipRMDel() {
        return (Boolean)__properties.get( "skipRMDel" );
    }
    
    public final void set_skipRM(boolean value) {
        this.__properties.put( "skipRM", value );
    }

    public final Boolean get_skipRM() {
        return (Boolean)__properties.get( "skipRM" );
    }
    
    public final void set_skipPropRM( boolean value ) {
        this.__properties.put( "skipPropRM", value );
    }
    
    public final Boolean get_skipPropRM() {
        return (Boolean)__properties.get( "skipPropRM" );
    }
    
    /**
     * A skip flag that was never set reads as false.
     */
    public final boolean isSkipRMDel() {
        return this.get_skipRMDel() != null ? this.get_skipRMDel().booleanValue() : false;
    }
}
