/*
 * Defines byte codes for the kinds of value that a function's parameters and result can have, and
 * a table whose rows are sequences of those codes. Each of the six base codes, 0 to 5, has an
 * _ENUM counterpart ten higher, and -1 stands for no result. A row of VECTOR_PARAM_TYPE mixes base
 * and _ENUM codes, and no entry marks which position holds the result, so a position's meaning
 * comes from where it sits in the row.
 */
package com.tf.spreadsheet.doc.func;

/**
 * to manage parameter and return type of function. 
 * 
 */
public interface FunctionParamTypeList {
    /**
     * Every _ENUM code is its base code plus 10: NUMBER 0 gives 10, ARRAY 2 gives 12, and
     * REFERENCE 5 gives 15. Subtracting 10 recovers the base kind, and no code takes the values 6
     * to 9.
     */
    public final static byte PARAM_TYPE_NUMBER = 0,     //Number
                         PARAM_TYPE_TEXT = 1,            //Text
                         PARAM_TYPE_ARRAY = 2,            //Array
                         PARAM_TYPE_ANYTHING = 3,       //Anything : allow all types
                         PARAM_TYPE_LOGICAL = 4,        //Logical
                         PARAM_TYPE_REFERENCE = 5,      //Reference
                         PARAM_TYPE_ARRAY_ENUM = 12,
                         PARAM_TYPE_ANYTHING_ENUM = 13, 
                         PARAM_TYPE_LOGICAL_ENUM = 14,
                         PARAM_TYPE_REFERENCE_ENUM = 15;
                         
    /**
     * These two are declared apart from the other _ENUM codes but follow the same plus-10 rule (0
     * to 10, 1 to 11), which completes the range 10 to 15.
     */
    public final static byte PARAM_TYPE_NUMBER_ENUM=10, 
                         PARAM_TYPE_TEXT_ENUM=11;
    /**
     * Being negative, it cannot collide with any kind code; in the table it appears only as the
     * sole entry of the first row.
     */
    public final static byte PARAM_TYPE_NOTHING = -1;//No result, result Type Mismatch                             
    /**
     * Rows range from one code to seven; for example, {NUMBER, NUMBER, NUMBER, LOGICAL} has four.
     * In every row but the last, an _ENUM code, when present, is the final entry, as in {ANYTHING,
     * NUMBER_ENUM}; the last row holds two, TEXT_ENUM and then ANYTHING_ENUM. Rows are reached
     * only by their index, so inserting or reordering a row shifts every row after it.
     */
    public static final byte [ ][ ]VECTOR_PARAM_TYPE = {
                                        {PARAM_TYPE_NOTHING}, 
                                                    {PARAM_TYPE_NUMBER_ENUM}, 
                                                    {PARAM_TYPE_NUMBER, PARAM_TYPE_LOGICAL},
                                                    {PARAM_TYPE_NUMBER, PARAM_TYPE_ARRAY}, 
                                                    {PARAM_TYPE_NUMBER, PARAM_TYPE_REFERENCE_ENUM}, 
                                                    {PARAM_TYPE_NUMBER, PARAM_TYPE_ANYTHING_ENUM}, 
                                                    {PARAM_TYPE_NUMBER, PARAM_TYPE_ARRAY, PARAM_TYPE_ARRAY},
                                                    {PARAM_TYPE_NUMBER, PARAM_TYPE_REFERENCE, PARAM_TYPE_LOGICAL}, 
                                                    {PARAM_TYPE_NUMBER, PARAM_TYPE_NUMBER, PARAM_TYPE_LOGICAL},
                                            {PARAM_TYPE_NUMBER, PARAM_TYPE_NUMBER, PARAM_TYPE_NUMBER, PARAM_TYPE_LOGICAL},
                                    {PARAM_TYPE_NUMBER, PARAM_TYPE_NUMBER, PARAM_TYPE_NUMBER, PARAM_TYPE_LOGICAL, PARAM_TYPE_TEXT},
                                    {PARAM_TYPE_NUMBER, PARAM_TYPE_NUMBER, PARAM_TYPE_NUMBER, PARAM_TYPE_NUMBER, PARAM_TYPE_NUMBER, PARAM_TYPE_NUMBER, PARAM_TYPE_LOGICAL},
                                                {PARAM_TYPE_TEXT_ENUM},
                                                {PARAM_TYPE_TEXT, PARAM_TYPE_NUMBER_ENUM},
                                                    {PARAM_TYPE_TEXT, PARAM_TYPE_LOGICAL},
                                                {PARAM_TYPE_TEXT, PARAM_TYPE_TEXT, PARAM_TYPE_NUMBER},
                                                {PARAM_TYPE_TEXT, PARAM_TYPE_NUMBER, PARAM_TYPE_NUMBER, PARAM_TYPE_TEXT},
                                                    {PARAM_TYPE_ARRAY_ENUM}, 
                                                    {PARAM_TYPE_ARRAY, PARAM_TYPE_ARRAY, PARAM_TYPE_NUMBER, PARAM_TYPE_NUMBER},
                                                {PARAM_TYPE_ANYTHING_ENUM},    
                                                    {PARAM_TYPE_ANYTHING, PARAM_TYPE_TEXT},
                                                    {PARAM_TYPE_ANYTHING, PARAM_TYPE_REFERENCE_ENUM},
                                                    {PARAM_TYPE_ANYTHING, PARAM_TYPE_NUMBER_ENUM},
                                                {PARAM_TYPE_ANYTHING, PARAM_TYPE_NUMBER, PARAM_TYPE_NUMBER, PARAM_TYPE_LOGICAL},
                                                
                                                {PARAM_TYPE_LOGICAL_ENUM},
                                                {PARAM_TYPE_LOGICAL, PARAM_TYPE_ANYTHING, PARAM_TYPE_ANYTHING},
                                            {PARAM_TYPE_REFERENCE_ENUM},
                                            {PARAM_TYPE_REFERENCE, PARAM_TYPE_NUMBER_ENUM},
                                            {PARAM_TYPE_REFERENCE, PARAM_TYPE_NUMBER, PARAM_TYPE_TEXT},
                                            {PARAM_TYPE_REFERENCE, PARAM_TYPE_ANYTHING},
                                            {PARAM_TYPE_REFERENCE, PARAM_TYPE_ANYTHING, PARAM_TYPE_REFERENCE},
                                    {PARAM_TYPE_REFERENCE, PARAM_TYPE_REFERENCE, PARAM_TYPE_LOGICAL, PARAM_TYPE_LOGICAL},
                                {PARAM_TYPE_REFERENCE, PARAM_TYPE_REFERENCE, PARAM_TYPE_REFERENCE, PARAM_TYPE_LOGICAL},
                                                    {PARAM_TYPE_TEXT, PARAM_TYPE_REFERENCE},
                                                {PARAM_TYPE_NUMBER, PARAM_TYPE_NUMBER},
                                                {PARAM_TYPE_NUMBER, PARAM_TYPE_NUMBER_ENUM},
                                                {PARAM_TYPE_TEXT, PARAM_TYPE_TEXT, PARAM_TYPE_TEXT_ENUM, PARAM_TYPE_ANYTHING_ENUM},
                                                
                                                };  
   }
