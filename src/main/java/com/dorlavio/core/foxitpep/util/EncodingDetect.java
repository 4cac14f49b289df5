package com.dorlavio.core.foxitpep.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 编码格式转换工具类
 */
public class EncodingDetect {
	/**
	 * 自动判断文件的编码格式
	 * 
	 * @param pathName 文件路径
	 * @return 文件编码格式
	 */
	public static String getJavaEncode(String pathName) {
		// The detected index selects a Java charset name, the form readFile passes to
		// InputStreamReader.
		BytesEncodingDetect s = new BytesEncodingDetect();
		return Encoding.javaname[s.detectEncoding(new File(pathName))];

	}

	public static void main(String[] args) {
		String c = EncodingDetect.getJavaEncode("E:/PWCP_ANM_ARQC_S99_EAIR_ANM_L88_P9_20100126150002424.xml");
		System.out.println(c);
		EncodingDetect.readFile("E:/PWCP_ANM_ARQC_S99_EAIR_ANM_L88_P9_20100126150002424.xml", c);

	}

	public static void readFile(String filePath, String encoding) {
		try {
			// 统一码格式
			if (encoding == null || "".equals(encoding))
				encoding = "UTF8";
			// 字符流:处理字符的，本质是字节流(读文件字节，读到内存中，以字符形式输出)
			// InputStreamReader：字节转换成字符的桥梁(包装)
			// 第一个参数是字节流，第二个参数是编码格式，通常用于转换目标文件的编码和当前编辑器或工程的编码不一致时，指定该参数，
			// 否则会导致编码不一致
			InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(filePath), encoding);
			// 字符读文件流(缓冲)(加强作用：readline())
			BufferedReader reader = new BufferedReader(inputStreamReader);
			// 读到的字符
			String line = null;
			int i = 1;
			do {
				// 读文件的一行
				line = reader.readLine();
				// Reading stops at end of file; blank or whitespace-only lines are skipped.
				if (line != null && line.trim().length() > 0) {
					if (i == 1) {
						// Only the first printed line loses a leading byte-order mark; i stays at 2
						// afterwards.
						if (line.charAt(0) == '\uFEFF')
							line = line.substring(1);
						i++;
					}
					System.out.println(line);
				}
			} while (line != null);

			// 读完就得关闭流
			reader.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/*
	 * 将字符编码转换成Unicode编码
	 */
	public String cnToUnicode(String cn) {
		char[] chars = cn.toCharArray();
		String returnStr = "";
		for (int i = 0; i < chars.length; i++) {
			returnStr += "\\u" + Integer.toString(chars[i], 16);
		}
		return returnStr;
	}

	/*
	 * 将Unicode编码转成字符编码
	 */
	public String unicodeToCn(String unicode) {
		String[] strs = unicode.split("\\\\u");
		String returnStr = "";
		// 由于unicode字符串以 \ u 开头, 因此分隔出的第一个字符是""。
		for (int i = 1; i < strs.length; i++) {
			// Each piece must be plain hex or Integer.valueOf throws NumberFormatException;
			// unpadded pieces from cnToUnicode still decode.
			returnStr += (char) Integer.valueOf(strs[i], 16).intValue();
		}
		return returnStr;
	}
}
