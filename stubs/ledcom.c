/*
 * Stand-in for libledcom, the LED controller's native library, which is not part of this
 * project. It keeps one TCP connection for the whole process, to the address init() gets, and
 * writes each command as one text line: its name, then each argument as an unsigned number
 * (an array as its numbers joined by commas), separated by spaces. Any TCP listener that reads
 * those lines stands in for the controller (for example `nc -lk 127.0.0.1 5000`).
 */
#include <jni.h>
#include <arpa/inet.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

static int sock = -1;

/* Writes the line; on failure the connection is closed, so connected() tells 0 from then on. */
static jint send_line(const char *line)
{
	size_t length = strlen(line);
	if (sock < 0)
		return -1;
	if (send(sock, line, length, MSG_NOSIGNAL) != (ssize_t) length) {
		close(sock);
		sock = -1;
		return -1;
	}
	return 0;
}

static int append_array(JNIEnv *env, char *out, jbyteArray array)
{
	jsize count = (*env)->GetArrayLength(env, array);
	jbyte *values = (*env)->GetByteArrayElements(env, array, NULL);
	int length = 0;
	for (jsize i = 0; i < count; i++)
		length += sprintf(out + length, i ? ",%u" : " %u", (unsigned char) values[i]);
	(*env)->ReleaseByteArrayElements(env, array, values, JNI_ABORT);
	return length;
}

JNIEXPORT jint JNICALL Java_com_welnelix_led3_jni_ledcom_init(JNIEnv *env, jobject self, jstring ip, jint port)
{
	struct sockaddr_in address;
	const char *host = (*env)->GetStringUTFChars(env, ip, NULL);
	int valid;

	if (sock >= 0) {
		close(sock);
		sock = -1;
	}
	memset(&address, 0, sizeof address);
	address.sin_family = AF_INET;
	address.sin_port = htons(port);
	valid = inet_pton(AF_INET, host, &address.sin_addr) == 1;
	(*env)->ReleaseStringUTFChars(env, ip, host);
	if (!valid || (sock = socket(AF_INET, SOCK_STREAM, 0)) < 0)
		return -1;
	if (connect(sock, (struct sockaddr *) &address, sizeof address) != 0) {
		close(sock);
		sock = -1;
		return -1;
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_com_welnelix_led3_jni_ledcom_connected(JNIEnv *env, jobject self)
{
	return sock >= 0;
}

JNIEXPORT jint JNICALL Java_com_welnelix_led3_jni_ledcom_setcontroller(JNIEnv *env, jobject self,
		jbyte model, jbyte length)
{
	char line[64];
	sprintf(line, "setcontroller %u %u\n", (unsigned char) model, (unsigned char) length);
	return send_line(line);
}

JNIEXPORT jint JNICALL Java_com_welnelix_led3_jni_ledcom_selectmode(JNIEnv *env, jobject self,
		jbyte mode, jbyte direction, jbyte effect, jbyte speed, jbyte duration, jbyte brightness)
{
	char line[64];
	sprintf(line, "selectmode %u %u %u %u %u %u\n", (unsigned char) mode, (unsigned char) direction,
			(unsigned char) effect, (unsigned char) speed, (unsigned char) duration,
			(unsigned char) brightness);
	return send_line(line);
}

JNIEXPORT jint JNICALL Java_com_welnelix_led3_jni_ledcom_staticcolor(JNIEnv *env, jobject self,
		jbyte red, jbyte green, jbyte blue, jbyte brightness)
{
	char line[64];
	sprintf(line, "staticcolor %u %u %u %u\n", (unsigned char) red, (unsigned char) green,
			(unsigned char) blue, (unsigned char) brightness);
	return send_line(line);
}

JNIEXPORT jint JNICALL Java_com_welnelix_led3_jni_ledcom_dynamiccolor(JNIEnv *env, jobject self,
		jbyteArray red, jbyteArray green, jbyteArray blue, jbyte direction)
{
	char line[4096];
	int length = sprintf(line, "dynamiccolor");
	length += append_array(env, line + length, red);
	length += append_array(env, line + length, green);
	length += append_array(env, line + length, blue);
	sprintf(line + length, " %u\n", (unsigned char) direction);
	return send_line(line);
}

JNIEXPORT jint JNICALL Java_com_welnelix_led3_jni_ledcom_customermode(JNIEnv *env, jobject self,
		jbyte red, jbyte green, jbyte blue, jbyte mode, jbyteArray effect, jbyte direction,
		jbyte speed, jbyte brightness, jbyte state)
{
	char line[4096];
	int length = sprintf(line, "customermode %u %u %u %u", (unsigned char) red,
			(unsigned char) green, (unsigned char) blue, (unsigned char) mode);
	length += append_array(env, line + length, effect);
	sprintf(line + length, " %u %u %u %u\n", (unsigned char) direction, (unsigned char) speed,
			(unsigned char) brightness, (unsigned char) state);
	return send_line(line);
}
