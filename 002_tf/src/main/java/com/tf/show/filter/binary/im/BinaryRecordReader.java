package com.tf.show.filter.binary.im;

import com.tf.show.filter.ShowFilterException;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Binary Record Reader - LOGIC
 * 실제로 레코드 헤더를 스트림로 읽어와서 관련 레코드 객체를 재구성함
 * 해당 알고리즘은 Binary Document Structure(PPT Records)에 대한 정의를 따름
 */
class BinaryRecordReader
{
    /*
     * 문서로 부터 해당 바이너리 레코드를 읽음
     * 입력 인자는 해당 파싱을 위한 읽기 스트림 및 해당 레코드의 헤더
     * 1. 레코드 타입이 BinaryRecordType에 정의된 경우 : Reflection을 통해 instance화 진행
     * 2. 정의되지 않은 경우 : 헤더의 Container or Atom 여부 확인 후 생성
     * 이후
     * - Container 레코드인 경우 -> children record 헤더를 읽고 재귀적으로 읽음
     * - Atom 레코드인 경우 -> 레코드 데이터를 읽어 필드에 설정
     */
    static BinaryRecord read(InputStream input, BinaryRecordHeader hd) throws Exception
    {
        //Record Found - 레코드 유형
        BinaryRecordType recordType = BinaryRecordType.valueOf(hd.getType());
        BinaryRecord result;

        // A registered type needs a public constructor that takes a BinaryRecordHeader.
        // getConstructor sees no other constructor, and if it is missing a NoSuchMethodException
        // is thrown.
        if ( recordType != null ) {
            Constructor<? extends BinaryRecord> constructor = recordType.getRecordClass().getConstructor(BinaryRecordHeader.class);
            //정의된 레코드 클래스의 생성자로 생성
            result = constructor.newInstance(hd);
        } else {
            // Record가 현재 BinaryRecordType에 없는 것은 Version에 따라서 Container Record 혹은 Atom Record로
            // 판단하여서 각 Type에 맞게 생성
            if ( hd.isContainer() ) {
                // Container Record
                result = new BinaryContainer(hd);
            } else {
                // Atom Record
                result = new BinaryAtom(hd);
            }
        }

        //컨테이너 레코드인 경우 children을 읽음(스트림으로부터)
        if ( result.isContainer() ) {
            // For registered types, container status here comes from the record class, not from
            // the header's version bits.
            BinaryContainer container = (BinaryContainer) result;

            //컨테이너 레코드의 길이
            long totalLength = container.getLength();

            /*
             * 레코드 총 길이
             * 스트림으로 부터 자식 레코드를 모두 읽을 때 까지 루프
             */
            for (int indexOffset = 0; indexOffset < totalLength;) {
                //레코드 헤더: Version/Instance(2) + Type(2) + Length(4) 구성
                int version0 = readShort( input );

                // type
                int type = readShort( input ) & 0xFFFF;

                // Length (리틀 엔디언 4바이트)
                final int data0 = input.read();
                final int data1 = input.read();
                final int data2 = input.read();
                final int data3 = input.read();
                // InputStream.read returns -1 at end of stream, so OR-ing the four results is
                // negative if any one of them is.
                if ( ( data0 | data1 | data2 | data3 ) < 0 ) throw new ShowFilterException( 1006 );
                // Little-endian order. For example, bytes 0x10 0x00 0x00 0x00 give 16.
                int rawLength = data0 + ( data1 << 8 ) + ( data2 << 16 ) + ( data3 << 24 );
                // 음수인 경우 2의 보수로 부호를 바꿈
                long length = rawLength >= 0 ? rawLength : ~rawLength + 1L;

                int mask = 0x0F;    //하위 4비트만 사용
                // For example, version0 0x012F gives version 0xF (container) and instance 0x12.
                int version = version0 & mask;

                int instance = ( version0 & 0xFFF0 ) >> 4;

                // 레코드 헤더
                BinaryRecordHeader recordHeader = new BinaryRecordHeader(
                        version, instance, type, length);
                // 자식 레코드를 얻음.
                BinaryRecord child = read( input, recordHeader );
                // Children are read depth-first in stream order, so a child's whole subtree has
                // been read before the offset moves past it.
                container.addChild(child);
                // 자식 레코드의 길이는 헤더 길이를 포함함.
                indexOffset = (int) ( indexOffset + ( child.getLength() + BinaryRecordHeader.LENGTH ) );
            }
        } else {
            BinaryAtom atom = (BinaryAtom) result;

            //Atom Record 인 경우
            long length = atom.getLength();

            // A length of zero, or one beyond int range, skips the data read and leaves every
            // field unset.
            if ( ( length > 0 ) && ( length <= Integer.MAX_VALUE ) ) {
                //Atom 데이터를 byte array로 읽음 (스트림에 남은 데이터보다 긴 경우 에러)
                if ( input.available() < length ) throw new ShowFilterException( 1006 );
                byte[] data = new byte[(int)length];
                input.read( data );

                // 레코드 아톰의 클래스
                Class<? extends BinaryAtom> clazz = atom.getClass();
                // 정의된 바이너리 필드를 순서대로 가져옴
                Field[] fields = BinaryRecordUtilities.getOrderedBinaryFields(clazz);

                if ( ( fields != null ) && ( fields.length > 0 )  ) {
                    int totalReadLength = 0;
                    for ( Field f : fields ) {
                        // Fields are decoded back to back from the start of the atom data. Each
                        // field's type must be registered in BinaryFieldReader.
                        BinaryFieldReader.ReadResult r = BinaryFieldReader.read((Class< ? extends BinaryField>) f.getType(), data, totalReadLength);
                        f.set(atom, r.getFieldObject());
                        totalReadLength += r.getLength();
                    }
                }
            }
        }

        return result;
    }

    /*
     * 바이너리 스트림으로부터 리틀 엔디언 2바이트 정수 읽기
     */
    private static int readShort(InputStream input) throws Exception {
        final int data = input.read();
        final int data1 = input.read();

        // 스트림 끝에 도달한 경우 에러
        if ( ( data | data1 ) < 0 ) throw new ShowFilterException( 1006 );

        // Low byte first. For example, bytes 0x34 0x12 give 0x1234.
        return ( data << 8*0 ) + ( data1 << 8*1 );
    }
}
